/*
 * One page of a room's audience, plus the total count that decides whether more pages exist.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

import cn.ralvefen.cranemachine.base.BaseBean;

public class AudienceListBean extends BaseBean {
    public List<DataBean> data;
    public int total;

    public static class DataBean {
        public String id;
        public String user_nicename;
        public String avatar;
    }
}
