/*
 * The prizes a viewer has caught, each with its name, icon and catch time.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

import cn.ralvefen.cranemachine.base.BaseBean;

public class AudienceWawaBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String giftname;
        public String gifticon;
        public String ctime;
    }
}
