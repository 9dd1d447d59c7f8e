/*
 * Home banner slides under data. Each slide has a picture, a link, text and a jump target.
 */
package cn.ralvefen.cranemachine.home.bean;

import java.io.Serializable;
import java.util.List;

import cn.ralvefen.cranemachine.base.BaseBean;

public class HomeHotBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<SlideBean> slide;

        /**
         * Serializable, so a slide can travel in an Intent extra or a Bundle.
         */
        public static class SlideBean implements Serializable {
            public String slide_pic;
            public String slide_url;
            public String slide_content;
            public String jump_target;
        }
    }
}
