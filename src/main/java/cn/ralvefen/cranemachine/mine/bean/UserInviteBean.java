/*
 * Result type of the user_invite request: an invite count as an int and one address.
 */
package cn.ralvefen.cranemachine.mine.bean;

import cn.ralvefen.cranemachine.base.BaseBean;

public class UserInviteBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int invite_cnt;
        /** The download address the QR code shows. */
        public String download_url;
    }
}
