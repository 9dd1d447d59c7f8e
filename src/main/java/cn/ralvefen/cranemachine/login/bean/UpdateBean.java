/*
 * Reached as data.version_config.review_switch. Any level may be null when the response lacks it,
 * so readers must check each one before comparing.
 */
package cn.ralvefen.cranemachine.login.bean;

import cn.ralvefen.cranemachine.base.BaseBean;

public class UpdateBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public VersionConfig version_config;
    }

    public static class VersionConfig {
        /** "1" shows the guest login. */
        public String review_switch;
    }
}
