/*
 * Server reply describing one game room, including its id, cost, audio and video stream urls,
 * queue counts, the current player and game, and flags such as is_newbee.
 */
package cn.ralvefen.cranemachine.game.bean;

import java.io.Serializable;

import cn.ralvefen.cranemachine.base.BaseBean;

public class RoomInfoBean extends BaseBean {
    public Info data;

    /**
     * Serializable, so it can travel as the GameActivity intent extra; the nested NowUser and
     * NowGame must be Serializable as well for that to work.
     */
    public static class Info implements Serializable {
        /**
         * The room id; MessageBusiness also uses it as the chat group id, and it is what reports
         * are filed against.
         */
        public String id;
        public int spendcoin;
        public String bgmusic;
        public String game_bgmusic;
        public int baosong_num;
        public int baosong_progress;
        public String baosong_expire_time_str;
        public String giftname;
        public String gifticon;
        /**
         * GameActivity posts NewbeeExitEvent on exit only when this is 1.
         */
        public int is_newbee;
        public String audio_push;
        public String audio_pull;
        public String video1_pull;
        public String video2_pull;
        /**
         * Queue counters as sent by the server.
         */
        public int my_wait_rownum;
        public int all_wait_num;
        public int front_wait_num;
        /** The user playing now, null when nobody plays. */
        public NowUser now_user;
        public NowGame now_game;
        public int result_type;
    }

    public static class NowUser implements Serializable {
        public String id;
        public String user_nicename;
        public String avatar;
    }

    public static class NowGame implements Serializable {
        public String id;
    }
}
