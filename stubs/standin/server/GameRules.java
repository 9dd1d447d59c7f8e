/*
 * Stands in for the backend's claw-machine games (part of the stand-in server): start (coins x
 * multiple), commands (HTTP here, the socket in ClawSocket), grab and its timeout, the result with
 * baosong progress, booking, cancelling and the recording upload.
 * The claw starts at 0,0 of data.grid; LEFT/RIGHT move x, UP/DOWN move y, stopping at the edges.
 * GRAB catches on the room's prize spot, or when the user's baosong progress reaches baosong_num.
 * Command answers: 0 done, -1001 ignored (not a command), -1002 not operable (not your game; ROTATE),
 * -1003 game over.
 */
package standin.server;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import static standin.server.StandInServer.*;

public class GameRules {

    public static final long DEFAULT_TIMEOUT_MILLIS = 30000;
    /** No GRAB within this time grabs by itself; tests may shorten it. */
    public static volatile long timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
    /** Uploaded recordings by file name, served under /upload/. */
    private static final Map<String, byte[]> videos = new HashMap<>();
    private static final Map<String, Game> games = new HashMap<>();
    /** The last game of each room. */
    private static final Map<String, Game> lastGames = new HashMap<>();
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });
    private static int sNextGame;

    static class Game {
        final String id;
        final Room room;
        final User user;
        int x;
        int y;
        boolean over;
        ScheduledFuture<?> timeout;

        Game(String id, Room room, User user) {
            this.id = id;
            this.room = room;
            this.user = user;
        }
    }

    static void install() {
        ClawSocket.start();
        onReset(() -> {
            games.clear();
            lastGames.clear();
            videos.clear();
            timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
        });
        handle("/appapi/", "Room.roomGameStart", r -> start(r.user(), room(r.param("room_id")), r.intParam("multiple", 1), r.host()));
        handle("/appapi/", "Room.roomGameCmd", r -> {
            Game game = lastGames.get(room(r.param("room_id")).id);
            int code = game == null || !game.user.id.equals(r.user().id) ? -1002 : command(game, r.param("cmd"));
            if (code != 0) {
                throw new Fail(code, code == -1003 ? "游戏已结束" : "操作无效");
            }
            return null;
        });
        handle("/appapi/", "Room.roomWaitEdit", r -> book(r.user(), room(r.param("room_id"))));
        handle("/appapi/", "Room.roomGameCancel", r -> {
            Room room = room(r.param("room_id"));
            if (room.nowUser == null && !room.queue.isEmpty() && room.queue.get(0).equals(r.user().id)) {
                room.queue.remove(0);
                nextTurn(room);
            }
            return null;
        });
        handle("/upload/", "", r -> {
            byte[] video = videos.get(new File(r.path).getName());
            if (video == null) {
                throw new Fail(404, "没有这个文件: " + r.path);
            }
            return video;
        });
        handle("/appapi/", "Room.roomVideoUpload", r -> {
            byte[] video = r.files.get("video");
            if (video == null) {
                throw new Fail("没有视频文件");
            }
            String name = r.param("room_id") + "_" + r.param("game_id") + ".mp4";
            String url = r.baseUrl() + "upload/" + name;
            videos.put(name, video);
            for (Catch c : catches) {
                if (c.game_id.equals(r.param("game_id")) && c.user_id.equals(r.user().id)) {
                    c.video_url = url;
                }
            }
            return null;
        });
    }

    private static Room room(String id) {
        Room room = rooms.get(id);
        if (room == null) {
            throw new Fail("房间不存在");
        }
        return room;
    }

    private static Map<String, Object> start(User user, Room room, int multiple, String host) {
        if (room.nowUser != null || room.waitRow(user.id) != 1) {
            throw new Fail("有其他玩家在游戏或排队，请先预约");
        }
        long cost = (long) room.spendcoin * multiple;
        if (user.coin < cost) {
            throw new Fail("娃娃币不足，请先充值");
        }
        user.coin -= cost;
        room.queue.remove(user.id);
        Game game = new Game(String.valueOf(++sNextGame), room, user);
        games.put(game.id, game);
        lastGames.put(room.id, game);
        room.nowUser = user.id;
        room.nowGame = game.id;
        game.timeout = TIMER.schedule(() -> {
            synchronized (LOCK) {
                end(game);
            }
        }, timeoutMillis, TimeUnit.MILLISECONDS);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", game.id);
        data.put("host", host);
        data.put("port", ClawSocket.port());
        return data;
    }

    /** The game of this id, while it runs; call holding LOCK. */
    static Game running(String gameId) {
        Game game = games.get(gameId);
        return game == null || game.over ? null : game;
    }

    /** Moves or grabs; call holding LOCK. */
    static int command(Game game, String cmd) {
        if (game.over) {
            return -1003;
        }
        int[] grid = data.grid;
        switch (cmd) {
            case "LEFT":
                game.x = Math.max(0, game.x - 1);
                break;
            case "RIGHT":
                game.x = Math.min(grid[0] - 1, game.x + 1);
                break;
            case "DOWN":
                game.y = Math.max(0, game.y - 1);
                break;
            case "UP":
                game.y = Math.min(grid[1] - 1, game.y + 1);
                break;
            case "GRAB":
                end(game);
                break;
            case "ROTATE":
                return -1002;
            default:
                return -1001;
        }
        return 0;
    }

    private static void end(Game game) {
        if (game.over) {
            return;
        }
        game.over = true;
        game.timeout.cancel(false);
        Room room = game.room;
        String uid = game.user.id;
        String expire = room.baosongExpire.get(uid);
        Integer progress = room.baosongProgress.get(uid);
        int played = (progress == null || expire != null && expire.compareTo(now()) < 0 ? 0 : progress) + 1;
        // The result comes only from the claw's grid spot or the baosong count, whereas a real
        // machine's result follows from its physical grab.
        boolean success = game.x == room.prize[0] && game.y == room.prize[1]
                || room.baosong_num > 0 && played >= room.baosong_num;
        if (success) {
            room.baosongProgress.remove(uid);
            room.baosongExpire.remove(uid);
            catches.add(new Catch(room, game.user, game.id));
        } else {
            room.baosongProgress.put(uid, played);
            if (played == 1) {
                room.baosongExpire.put(uid, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7))));
            }
        }
        room.nowUser = null;
        room.nowGame = null;
        Map<String, Object> msg = textMsg(10, room.id, game.user);
        msg.put("game_id", game.id);
        msg.put("success", success ? "1" : "0");
        msg.put("baosong_progress", success ? 0 : played);
        msg.put("baosong_expire_time_str", success ? "" : room.baosongExpire.get(uid));
        sendToRoom(room.id, msg);
        nextTurn(room);
    }

    /** Tells the first booked user that the machine is theirs. */
    private static void nextTurn(Room room) {
        if (room.nowUser == null && !room.queue.isEmpty()) {
            sendToRoom(room.id, textMsg(11, room.id, users.get(room.queue.get(0))));
        }
    }

    private static Answer book(User user, Room room) {
        int pos = room.queue.indexOf(user.id);
        if (pos >= 0) {
            room.queue.remove(pos);
            if (pos == 0) {
                nextTurn(room);
            }
            return new Answer("已取消预约", null);
        }
        if (user.id.equals(room.nowUser)) {
            throw new Fail("你正在游戏中");
        }
        room.queue.add(user.id);
        return new Answer("预约成功，前面还有" + (room.queue.size() - 1) + "人", null);
    }
}
