/*
 * Response shape for login. Keys map one-to-one onto these snake_case public fields, and
 * everything except user_setting arrives as a string, so ids, coin and flags must be parsed by
 * readers.
 */
package cn.ralvefen.cranemachine.login.bean;

import cn.ralvefen.cranemachine.base.BaseBean;

public class LoginBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String token;
        /** "1" when the user may still enter an invitation code. */
        public String is_code;
        public String id;
        public String user_email;
        public String user_nicename;
        public String sex;
        public String avatar;
        public String coin;
        public String user_sig;
        public String tim_uid;
        public String tim_pwd;
        public String user_activation_key;
        public String invit_switch;
        public String input_code;
        public UserSetting user_setting;
    }

    /**
     * Nested under data.user_setting; each value is a string.
     */
    public static class UserSetting {
        public String lan;
        public String bgmusic;
        public String yx;
    }
}
