/*
 * A reply with no fields beyond those of BaseBean.
 */
package cn.ralvefen.cranemachine.home.bean;

import cn.ralvefen.cranemachine.base.BaseBean;

public class CansendBean extends BaseBean {
}
