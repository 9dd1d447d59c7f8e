/*
 * Result type of the promotion_info request; vip_card entries stay untyped objects, so their
 * structure is not fixed here.
 */
package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

import cn.ralvefen.cranemachine.base.BaseBean;

public class PromotionInfo extends BaseBean {
    public DataBean data;

    /** Handed as it is to the RN page as its props. */
    public static class DataBean {
        public List<Object> vip_card;
    }
}
