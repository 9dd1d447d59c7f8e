/*
 * Stands in for the claw machine's control socket (part of the stand-in server): TCP on a free port,
 * reached at the host the app's HTTP requests used. One UTF-8 line per message: the client sends
 * "GAME <game id>" and gets "OK" (or "ERR <code>" and the socket closes); then each command word
 * (the app's Cmd.getCmd(): "UP", "DOWN", "LEFT", "RIGHT", "ROTATE", "GRAB") gets "OK <word>" or
 * "ERR <code>" with GameRules' codes. The socket closes after GRAB or once the game is over.
 */
package standin.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class ClawSocket {

    private static ServerSocket sServer;

    static synchronized void start() {
        if (sServer != null) {
            return;
        }
        try {
            sServer = new ServerSocket(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        daemon(() -> {
            while (true) {
                try {
                    Socket socket = sServer.accept();
                    daemon(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    static int port() {
        return sServer.getLocalPort();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private static void serve(Socket socket) {
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
            String hello = in.readLine();
            GameRules.Game game;
            synchronized (StandInServer.LOCK) {
                game = hello != null && hello.startsWith("GAME ") ? GameRules.running(hello.substring(5)) : null;
            }
            if (game == null) {
                out.println("ERR -1003");
                return;
            }
            out.println("OK");
            for (String line; (line = in.readLine()) != null; ) {
                int code;
                synchronized (StandInServer.LOCK) {
                    // The command only changes the game's x and y on data.grid in memory; no claw
                    // moves, unlike the machine this socket imitates.
                    code = GameRules.command(game, line.trim());
                }
                out.println(code == 0 ? "OK " + line.trim() : "ERR " + code);
                if (code == -1003 || "GRAB".equals(line.trim())) {
                    return;
                }
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }
}
