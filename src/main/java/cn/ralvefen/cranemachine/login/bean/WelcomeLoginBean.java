/*
 * A response type that adds nothing to the fields it inherits from BaseBean.
 */
package cn.ralvefen.cranemachine.login.bean;

import cn.ralvefen.cranemachine.base.BaseBean;

public class WelcomeLoginBean extends BaseBean {
}
