/*
 * Describes what the room message list needs from an entry: who sent it and its text.
 */
package cn.ralvefen.cranemachine.game.model.intfc;

/**
 * 房间消息列表的一条
 */
public interface MessageItem {

    String getName();

    String getMessage();
}
