/*
 * A server reply carrying the list as data, one word per string.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

import cn.ralvefen.cranemachine.base.BaseBean;

/** The words the chat filter masks. */
public class GetKeywordBean extends BaseBean {
    public List<String> data;
}
