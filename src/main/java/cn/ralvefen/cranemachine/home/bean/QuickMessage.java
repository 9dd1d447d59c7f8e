/*
 * A reply holding two phrase lists under data, split into positive and negative.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

import cn.ralvefen.cranemachine.base.BaseBean;

/** The room's quick phrases, praising and grumbling. */
public class QuickMessage extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<String> positive;
        public List<String> negative;
    }
}
