/*
 * Identifies who is playing a machine right now. It is built either from an incoming text message
 * or from the room info's current user and current game.
 */
package cn.ralvefen.cranemachine.game.model;

import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.txim.msgbean.TextMsg;

/**
 * 当前游戏者
 */
public class GamePlayer {
    public String id;
    public String gameId;
    public String name;
    public String avatar;

    public GamePlayer(String id, String gameId, String name, String avatar) {
        this.id = id;
        this.gameId = gameId;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * Copies the user, game, name and avatar fields straight from the message. A null message
     * throws NullPointerException.
     */
    public static GamePlayer from(TextMsg textMsg) {
        return new GamePlayer(textMsg.user_id, textMsg.game_id, textMsg.name, textMsg.avatar);
    }

    /**
     * @return 没有人在玩时为null
     */
    public static GamePlayer from(RoomInfoBean.NowUser nowUser, RoomInfoBean.NowGame nowGame) {
        if (nowUser == null || nowGame == null) {
            return null;
        }
        return new GamePlayer(nowUser.id, nowGame.id, nowUser.user_nicename, nowUser.avatar);
    }

    /**
     * Prints id, gameId and name only; the avatar is left out.
     */
    @Override
    public String toString() {
        return "GamePlayer{id=" + id + ", gameId=" + gameId + ", name=" + name + "}";
    }
}
