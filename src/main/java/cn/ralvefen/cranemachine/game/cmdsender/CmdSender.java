/*
 * Controls the claw machine: set up with the start-game reply, connect, send commands, reconnect
 * when needed, and disconnect.
 */
package cn.ralvefen.cranemachine.game.cmdsender;

import cn.ralvefen.cranemachine.game.bean.StartGameBean;
import cn.ralvefen.cranemachine.game.model.Cmd;

/**
 * 控制命令发送器
 */
public interface CmdSender {

    /**
     * 用开始游戏返回的数据配置连接参数
     */
    void configFactors(StartGameBean.DataBean data);

    void connect();

    boolean isConnected();

    /**
     * The listener hears only about sends that were confirmed.
     */
    void sendCmd(Cmd cmd, CmdListener listener);

    /**
     * 未连接时重新连接
     */
    void checkConnect();

    void disconnect();

    /**
     * Called only when a command is confirmed.
     */
    interface CmdListener {
        void onSendSuccess(Cmd cmd);
    }
}
