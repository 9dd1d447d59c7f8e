/*
 * One page of home-list machines, each with its room, prize, price and status.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

import cn.ralvefen.cranemachine.base.BaseBean;

public class IndexListBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String room_id;
        public String giftid;
        public String giftname;
        public String gifticon;
        public int spendcoin;
        /** 0 restocking, 1 free, 2 in play. */
        public int status;

        /**
         * Used as the index into HomeAdapter's status label array.
         */
        public int getStatus() {
            return status;
        }
    }
}
