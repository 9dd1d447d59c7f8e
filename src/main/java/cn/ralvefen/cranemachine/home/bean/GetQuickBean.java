/*
 * A server reply carrying the phrases as data, one phrase per string.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

import cn.ralvefen.cranemachine.base.BaseBean;

/** All quick phrases of the chat input. */
public class GetQuickBean extends BaseBean {
    public List<String> data;
}
