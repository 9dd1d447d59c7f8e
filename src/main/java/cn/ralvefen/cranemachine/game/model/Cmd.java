package cn.ralvefen.cranemachine.game.model;

/**
 * 抓娃娃机控制命令，getCmd()是发给机器（Socket或HTTP）的命令字
 */
public enum Cmd {
    UP("up"), DOWN("down"), LEFT("left"), RIGHT("right"), ROTATE("rotate"), GRAB("grab");

    private final String mCmd;

    Cmd(String cmd) {
        mCmd = cmd;
    }

    public String getCmd() {
        return mCmd;
    }
}
