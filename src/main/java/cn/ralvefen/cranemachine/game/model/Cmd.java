/*
 * Lists the claw's control commands. Each command is sent as its constant name, so GRAB is sent as
 * "GRAB".
 */
package cn.ralvefen.cranemachine.game.model;

/**
 * 控制指令
 */
public enum Cmd {
    UP, DOWN, LEFT, RIGHT, ROTATE, GRAB;

    /**
     * 发给服务器的指令值
     */
    public String getCmd() {
        return name();
    }
}
