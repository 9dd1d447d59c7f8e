/*
 * Server reply that lists other dolls as IndexListBean.DataBean entries from the home listing.
 */
package cn.ralvefen.cranemachine.game.bean;

import java.util.List;

import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.home.bean.IndexListBean;

public class SameDollBean extends BaseBean {
    public List<IndexListBean.DataBean> data;
}
