/*
 * Result type of the user_code_msg request, carrying one string in data.str.
 */
package cn.ralvefen.cranemachine.mine.bean;

import cn.ralvefen.cranemachine.base.BaseBean;

public class UserCodeBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String str;
    }
}
