/*
 * Builds and parses room messages as JSON with Gson. The factory methods set the type code and
 * only the fields that type needs. toString() writes the object back to JSON, and fromJson() reads
 * one. The field names are the JSON keys as they stand.
 */
package cn.ralvefen.cranemachine.txim.msgbean;

import com.google.gson.Gson;

/**
 * 房间群里的文本消息，以JSON收发。type: 1聊天 2新玩家 3进房 4离开 5排队 10游戏结束 11轮到预约的你
 */
public class TextMsg {
    public int type;
    public String user_id;
    public String name;
    public String avatar;
    public String message;
    public String room_id;
    public String game_id;
    public String success;
    public int baosong_progress;
    public String baosong_expire_time_str;

    private TextMsg(int type, String userId) {
        this.type = type;
        this.user_id = userId;
    }

    public static TextMsg newEnterLeaveRoomText(boolean enter, String userId) {
        // true gives type 3, false gives type 4.
        return new TextMsg(enter ? 3 : 4, userId);
    }

    public static TextMsg newPlayerText(String userId, String gameId, String name, String avatar) {
        TextMsg msg = new TextMsg(2, userId);
        msg.game_id = gameId;
        msg.name = name;
        msg.avatar = avatar;
        return msg;
    }

    public static TextMsg newAppointGameText(String userId, String roomId) {
        TextMsg msg = new TextMsg(5, userId);
        msg.room_id = roomId;
        return msg;
    }

    public static TextMsg newChatText(String userId, String nickname, String message) {
        TextMsg msg = new TextMsg(1, userId);
        msg.name = nickname;
        msg.message = message;
        return msg;
    }

    public static TextMsg fromJson(String json) {
        // Keys missing from the JSON leave their fields at 0 or null; malformed JSON makes Gson
        // throw.
        return new Gson().fromJson(json, TextMsg.class);
    }

    public String getNickName() {
        return name;
    }

    @Override
    public String toString() {
        // Null fields are left out, but the int fields are always written; an unset
        // baosong_progress goes out as 0.
        return new Gson().toJson(this);
    }
}
