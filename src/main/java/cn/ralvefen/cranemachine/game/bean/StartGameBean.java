/*
 * Server reply to starting a game: it gives the game id and the claw socket's host and port.
 */
package cn.ralvefen.cranemachine.game.bean;

import cn.ralvefen.cranemachine.base.BaseBean;

public class StartGameBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        /** The game id. */
        public String id;
        /** The claw socket's endpoint. */
        public String host;
        /**
         * Used together with host when TcpCmdSender connects.
         */
        public int port;
    }
}
