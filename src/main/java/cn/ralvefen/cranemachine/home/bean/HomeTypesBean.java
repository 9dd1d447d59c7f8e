/*
 * A server reply listing all machine categories under data.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.util.List;

import cn.ralvefen.cranemachine.base.BaseBean;

public class HomeTypesBean extends BaseBean {
    public List<HomeTypeBean> data;
}
