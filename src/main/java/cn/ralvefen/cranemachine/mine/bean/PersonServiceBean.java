/*
 * Holds a list of entries, each pairing an id with its content text.
 */
package cn.ralvefen.cranemachine.mine.bean;

import java.util.List;

import cn.ralvefen.cranemachine.base.BaseBean;

/** The report texts a player may send about a room. */
public class PersonServiceBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String content;
    }
}
