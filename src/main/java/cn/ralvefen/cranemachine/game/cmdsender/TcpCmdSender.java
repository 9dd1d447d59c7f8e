/*
 * Each public call queues its socket work on one background thread, so connecting, sending and
 * closing run one at a time and every reply matches its request. A connection counts as live only
 * after the game handshake succeeds. Any I/O failure closes the socket and marks it disconnected,
 * and checkConnect can later reconnect while a game id is still set. Confirmations reach the
 * listener through a handler on the main thread.
 */
package cn.ralvefen.cranemachine.game.cmdsender;

import android.os.Handler;
import android.os.Looper;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.cranemachine.game.bean.StartGameBean;
import cn.ralvefen.cranemachine.game.model.Cmd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 通过TCP Socket向娃娃机发送控制命令。按行收发（UTF-8）：
 * 连接后发"GAME 游戏id"，机器答"OK"；之后每条命令发命令字，机器答"OK 命令字"或"ERR 错误码"。
 * Socket操作都在单独线程，回调在主线程
 */
public class TcpCmdSender implements CmdSender {

    /**
     * Because only one thread does socket work, request lines never interleave and each readLine
     * returns the answer to the line just written.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mHost;
    private int mPort;
    private String mGameId;
    private Socket mSocket;
    private BufferedReader mReader;
    private PrintWriter mWriter;
    /**
     * Volatile because the worker thread writes it while isConnected and checkConnect read it from
     * the caller's thread.
     */
    private volatile boolean mConnected;

    @Override
    public void configFactors(StartGameBean.DataBean data) {
        mHost = data.host;
        mPort = data.port;
        mGameId = data.id;
    }

    @Override
    public void connect() {
        // Settings are copied on the caller's thread, so the queued task uses the values that were
        // in place when connect was called.
        final String host = mHost;
        final int port = mPort;
        final String gameId = mGameId;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Closes any earlier socket before opening a new one.
                close();
                try {
                    mSocket = new Socket();
                    // The connect attempt gives up after 3000 ms with an IOException.
                    mSocket.connect(new InetSocketAddress(host, port), 3000);
                    mReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), StandardCharsets.UTF_8));
                    // Auto-flush is on, so each println goes out at once.
                    mWriter = new PrintWriter(mSocket.getOutputStream(), true);
                    // Connected only if the handshake reply is exactly "OK"; any other reply
                    // leaves it false without closing the socket.
                    mConnected = "OK".equals(request("GAME " + gameId));
                } catch (IOException e) {
                    LogPlus.e("Socket连接失败," + host + ":" + port + "," + e);
                    close();
                }
            }
        });
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    @Override
    public void sendCmd(final Cmd cmd, final CmdListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String answer = request(cmd.getCmd());
                    // For a command string X, only the exact reply "OK X" counts as success; any
                    // other reply is only logged.
                    if (("OK " + cmd.getCmd()).equals(answer) && listener != null) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSendSuccess(cmd);
                            }
                        });
                    } else {
                        LogPlus.e("操作=" + cmd.getCmd() + "," + answer);
                    }
                } catch (IOException | RuntimeException e) {
                    // Catching RuntimeException too also covers sending before connecting, when no
                    // writer exists yet; either way the socket is closed and marked disconnected.
                    close();
                }
            }
        });
    }

    @Override
    public void checkConnect() {
        // Without a game id, as after disconnect or before configFactors, no reconnect is tried.
        if (!mConnected && mGameId != null) {
            connect();
        }
    }

    @Override
    public void disconnect() {
        // Cleared on the caller's thread at once, so a checkConnect made right after cannot
        // reconnect.
        mGameId = null;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    /**
     * Blocks until a full reply line arrives; a null line means the peer closed the stream, which
     * is raised as an IOException.
     */
    private String request(String line) throws IOException {
        mWriter.println(line);
        String answer = mReader.readLine();
        if (answer == null) {
            throw new IOException("closed");
        }
        return answer;
    }

    /**
     * Must run on the executor thread, since it drops the socket that the queued tasks use.
     */
    private void close() {
        mConnected = false;
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
            mSocket = null;
        }
    }
}
