/*
 * Holds one chat line, the sender name and the text, and exposes it to the room message list
 * through MessageItem. Fields start as null and false until the setters fill them.
 */
package cn.ralvefen.cranemachine.game.model;

import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;

/**
 * 聊天消息
 */
public class ChatMessage implements MessageItem {
    private String name;
    private String message;
    private boolean me;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMe(boolean me) {
        this.me = me;
    }
}
