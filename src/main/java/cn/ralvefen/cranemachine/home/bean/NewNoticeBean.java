/*
 * A server reply listing the latest notices under data.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

import cn.ralvefen.cranemachine.base.BaseBean;

public class NewNoticeBean extends BaseBean {
    public List<NewNotice> data;
}
