/*
 * Server reply for a room's recent catches: one entry per catch, holding the player's id,
 * nickname, avatar, catch time and replay video url.
 */
package cn.ralvefen.cranemachine.game.bean;

import java.util.List;

import cn.ralvefen.cranemachine.base.BaseBean;

public class RoomHistoryBean extends BaseBean {
    public List<DataBean> data;

    /**
     * Each entry is the item type that RecentCatchAdapter binds to a row.
     */
    public static class DataBean {
        public String user_id;
        public String user_nicename;
        public String avatar;
        public String ctime;
        public String video_url;

        /**
         * Returns video_url unchanged.
         */
        public String getVideoUrl() {
            return video_url;
        }
    }
}
