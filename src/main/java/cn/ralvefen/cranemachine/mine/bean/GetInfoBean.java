/*
 * Holds the user data returned by the get_info request as one data object. Most values, coin and
 * score included, are strings, while vip_level is an int and user_setting reuses
 * LoginBean.UserSetting. MyBillsActivity shows data.coin as it stands.
 */
package cn.ralvefen.cranemachine.mine.bean;

import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.login.bean.LoginBean;

public class GetInfoBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String id;
        public String user_email;
        public String user_nicename;
        /** "1" male, "2" female. */
        public String sex;
        public String avatar;
        public String coin;
        public String score;
        public int vip_level;
        public String user_activation_key;
        public String input_code;
        public String is_code;
        public String to_newbee_room;
        public String newbee_promotion;
        public LoginBean.UserSetting user_setting;
    }
}
