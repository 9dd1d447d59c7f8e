/*
 * Profile reply for one viewer, under data: nickname, avatar, sex, VIP level and number of
 * catches.
 */
package cn.ralvefen.cranemachine.home.bean;

import cn.ralvefen.cranemachine.base.BaseBean;

public class AudienceDetailBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String id;
        public String user_nicename;
        public String avatar;
        public String sex;
        public int vip_level;
        public int catch_num;
    }
}
