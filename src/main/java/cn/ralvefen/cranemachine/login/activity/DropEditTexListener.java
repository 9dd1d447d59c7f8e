/*
 * Receives the MailAccountInfo chosen in DropEditText's list.
 */
package cn.ralvefen.cranemachine.login.activity;

/**
 * 下拉列表选中一项时回调，item 为该项数据。
 */
public interface DropEditTexListener {
    void onChange(Object item);
}
