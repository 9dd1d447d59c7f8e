/*
 * Stands in for the app's backend (its HTTP API, the mail service and the Tencent IM relay): plain
 * Java on the JDK's HttpServer, state in memory, rooms and texts from data.json beside this file.
 * Run from the project root: mvn -q compile exec:java -Dexec.mainClass=standin.server.StandInServer
 * (port from the first argument, -Dexec.args=PORT, default 8686). Tests call start(8686) and reset().
 * Files: /static/ serves the folder static/ beside data.json; "{server}" in an answer is replaced
 * by the server's own address as the client reached it ("http://host:port/").
 *
 * For other files of this package (game rules, claw socket):
 * - handle(path, key, handler) adds an endpoint: path is the URL path ("/appapi/"), key the request's
 *   "service" or else "api_name" value ("" for neither); a path ending in "/" with key "" also takes
 *   every file below it. The handler returns the answer's data, sent as {"code":0,"msg":"ok","data":..},
 *   an Answer for another msg, or a byte[] sent as it is; it throws Fail(code, msg) for an error answer. Handlers run one at a time holding LOCK; code of other threads takes LOCK too.
 * - Request.user() is the token's user (else Fail 700); param/intParam/files read the form;
 *   host() is the server's host name as the client reached it.
 * - State: data (data.json), rooms, users, catches; Room.waitRow(uid) is the queue position the
 *   room answer shows; sendToRoom(roomId, textMsg(type, roomId, user)) posts a TextMsg to the
 *   room's group (put more fields into the map first).
 * - A file installs its handlers in a static install(), called by one line in installApi(), and
 *   clears its own state in a Runnable given to onReset().
 */
package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    public static final Object LOCK = new Object();
    public static final Gson GSON = new Gson();
    private static final File DATA_FILE = new File("stubs/standin/server/data.json");
    private static final File STATIC_DIR = new File("stubs/standin/server/static");
    private static final long POLL_MILLIS = 1000;
    private static final Map<String, Handler> HANDLERS = new HashMap<>();
    private static final List<Runnable> RESETS = new ArrayList<>();
    private static final Random RANDOM = new Random();
    private static HttpServer sServer;

    public static Data data;
    public static final Map<String, Room> rooms = new LinkedHashMap<>();
    public static final Map<String, User> users = new LinkedHashMap<>();
    /** Successful catches, oldest first. */
    public static final List<Catch> catches = new ArrayList<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Set<String>> groups = new HashMap<>();
    /** Undelivered IM messages of each logged-in IM user. */
    private static final Map<String, List<Map<String, String>>> inboxes = new HashMap<>();
    private static int sNextId;

    public interface Handler {
        Object handle(Request request);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("stand-in server listening on port " + sServer.getAddress().getPort());
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start(int port) throws IOException {
        if (sServer != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", StandInServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        installApi();
        reset();
        server.start();
        sServer = server;
    }

    /** Forgets every account, game, catch and message; rooms come back from data.json. */
    public static void reset() {
        synchronized (LOCK) {
            try {
                data = GSON.fromJson(new String(Files.readAllBytes(DATA_FILE.toPath()), StandardCharsets.UTF_8), Data.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            rooms.clear();
            for (Room room : data.rooms) {
                rooms.put(room.id, room);
            }
            users.clear();
            catches.clear();
            tokens.clear();
            codes.clear();
            groups.clear();
            inboxes.clear();
            sNextId = 10001;
            for (Runnable r : RESETS) {
                r.run();
            }
        }
    }

    public static void handle(String path, String key, Handler handler) {
        HANDLERS.put(path + " " + key, handler);
    }

    public static void onReset(Runnable r) {
        RESETS.add(r);
    }

    /** The code last mailed (or texted) to this address. */
    public static String lastMailCode(String mail) {
        synchronized (LOCK) {
            return codes.get(mail);
        }
    }

    public static Map<String, Object> textMsg(int type, String roomId, User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("user_id", user.id);
        m.put("name", user.nicename);
        m.put("avatar", user.avatar);
        m.put("message", "");
        m.put("room_id", roomId);
        m.put("game_id", "");
        m.put("success", "1");
        m.put("baosong_progress", 0);
        m.put("baosong_expire_time_str", "");
        return m;
    }

    /** Posts to every member of the room's group; call holding LOCK. */
    public static void sendToRoom(String roomId, Map<String, Object> textMsg) {
        deliver(roomId, "admin", GSON.toJson(textMsg));
    }

    private static void deliver(String group, String from, String text) {
        Set<String> members = groups.get(group);
        if (members == null) {
            return;
        }
        for (String uid : members) {
            List<Map<String, String>> inbox = inboxes.get(uid);
            if (inbox != null && !uid.equals(from)) {
                Map<String, String> m = new HashMap<>();
                m.put("group", group);
                m.put("from", from);
                m.put("text", text);
                inbox.add(m);
            }
        }
        LOCK.notifyAll();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void serve(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            Request request = new Request(ex);
            Handler handler = HANDLERS.get(request.path + " " + request.key);
            if (handler == null && request.key.isEmpty()) {
                handler = HANDLERS.get(request.path.substring(0, request.path.lastIndexOf('/') + 1) + " ");
            }
            if (handler == null) {
                throw new Fail(404, "没有这个接口: " + request.path + " " + request.key);
            }
            Object result;
            synchronized (LOCK) {
                if (!request.param("token").isEmpty()) {
                    request.user();
                }
                result = handler.handle(request);
            }
            if (result instanceof byte[]) {
                String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream((byte[]) result));
                type = type != null ? type : URLConnection.guessContentTypeFromName(request.path);
                send(ex, (byte[]) result, type == null ? "application/octet-stream" : type);
                return;
            }
            answer = result instanceof Answer ? (Answer) result : new Answer("ok", result);
        } catch (Fail f) {
            answer = new Answer(f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = new Answer(500, e.toString());
        }
        String server = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        send(ex, GSON.toJson(answer).replace("{server}", server).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- the API

    private static void installApi() {
        installLogin();
        installUser();
        installHome();
        installRoom();
        installIm();
        GameRules.install();
        handle("/static/", "", r -> file(r.path));
    }

    private static void installLogin() {
        handle("/api/login/mail_login.php", "", r -> {
            User user = byLogin(r.param("user_login"));
            if (user == null) {
                throw new Fail("账号不存在");
            }
            if (!user.password.equals(r.param("user_pass"))) {
                throw new Fail("密码错误");
            }
            return login(user);
        });
        handle("/api/login/guest_login.php", "", r -> {
            String device = r.param("device");
            for (User user : users.values()) {
                if (!device.isEmpty() && device.equals(user.device)) {
                    return login(user);
                }
            }
            User user = newUser("游客");
            user.device = device;
            return login(user);
        });
        handle("/api/login/wx_login.php", "", r -> {
            String openid = r.param("openid");
            if (openid.isEmpty()) {
                throw new Fail("微信授权失败");
            }
            for (User user : users.values()) {
                if (openid.equals(user.openid)) {
                    return login(user);
                }
            }
            User user = newUser(r.param("nicename"));
            user.openid = openid;
            user.avatar = r.param("avatar");
            user.sex = r.param("sex");
            return login(user);
        });
        handle("/api/login/mail_code.php", "", r ->
                sendCode(r.param("email"), "forget_password".equals(r.param("action"))));
        handle("/api/login/phone_regist_code.php", "", r -> sendCode(r.param("mobile"), false));
        handle("/api/login/phone_forget_code.php", "", r -> sendCode(r.param("mobile"), true));
        Handler regist = r -> {
            String account = r.param("user_login");
            checkCode(account, r.param("code"));
            if (byLogin(account) != null) {
                throw new Fail("该账号已注册");
            }
            User user = newUser("");
            user.login = account;
            user.password = r.param("user_pass");
            user.nicename = account.contains("@") ? account.substring(0, account.indexOf('@')) : account;
            return login(user);
        };
        handle("/api/login/mail_regist.php", "", regist);
        handle("/api/login/phone_regist.php", "", regist);
        Handler forget = r -> {
            String account = r.param("user_login");
            checkCode(account, r.param("code"));
            User user = byLogin(account);
            if (user == null) {
                throw new Fail("账号不存在");
            }
            user.password = r.param("user_pass");
            return new Answer("密码修改成功", null);
        };
        handle("/api/login/mail_forget_password.php", "", forget);
        handle("/api/login/phone_forget_password.php", "", forget);
        handle("/api/login/email_status.php", "email_status", r -> null);
        handle("/api/update.php", "", r -> {
            Map<String, Object> config = new HashMap<>();
            config.put("review_switch", data.review_switch);
            return Collections.singletonMap("version_config", config);
        });
        handle("/api/user_code.php", "online", r -> {
            r.user();
            return null;
        });
        handle("/api/usercode.php", "convert_code", r -> {
            User user = r.user();
            User inviter = null;
            for (User u : users.values()) {
                if (u.code.equalsIgnoreCase(r.param("code"))) {
                    inviter = u;
                }
            }
            if (inviter == null) {
                throw new Fail("邀请码不存在");
            }
            if (inviter == user) {
                throw new Fail("不能输入自己的邀请码");
            }
            if (!user.inputCode.isEmpty()) {
                throw new Fail("你已经输入过邀请码");
            }
            user.inputCode = inviter.code;
            user.coin += data.invite_coin;
            inviter.coin += data.invite_coin;
            inviter.invited++;
            return new Answer("兑换成功，获得" + data.invite_coin + "币", null);
        });
    }

    private static void installUser() {
        handle("/api/user.php", "get_info", r -> r.user().info());
        handle("/api/user.php", "promotion_info", r -> {
            r.user();
            return Collections.singletonMap("vip_card", data.vip_card);
        });
        handle("/api/user.php", "quick_message", r -> {
            r.user();
            return data.quick;
        });
        handle("/api/user.php", "user_invite", r -> {
            User user = r.user();
            Map<String, Object> m = new HashMap<>();
            m.put("invite_cnt", user.invited);
            m.put("download_url", r.baseUrl() + "share/download.php?code=" + user.code);
            return m;
        });
        handle("/api/share/success_image.php", "", r -> {
            if (!r.user().code.equalsIgnoreCase(r.param("code"))) {
                throw new Fail("邀请码不存在");
            }
            return file("share_image.png");
        });
        handle("/api/user.php", "user_code_msg", r -> {
            r.user();
            return Collections.singletonMap("str", "好友输入你的邀请码，双方各得" + data.invite_coin + "币");
        });
        handle("/api/user.php", "change_language", r -> {
            r.user().lan = r.param("lan");
            return null;
        });
        handle("/api/user.php", "push_token", r -> {
            r.user().pushToken = r.param("device_token");
            return null;
        });
    }

    private static void installHome() {
        handle("/appapi/", "Home.wawaCategory", r -> data.categories);
        Handler machines = r -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Room room : rooms.values()) {
                if (r.intParam("category", 0) == 0 || room.category == r.intParam("category", 0)) {
                    items.add(room.item());
                }
            }
            return page(items, r.intParam("page", 1), r.intParam("size", 10));
        };
        handle("/appapi/public/", "Home.wawaList", machines);
        handle("/api/index.php", "index", machines);
        handle("/api/home_hot.php", "", r -> Collections.singletonMap("slide", data.banners));
        handle("/api/notice.php", "get_new_notice", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String text : data.notices) {
                list.add(Collections.singletonMap("content", text));
            }
            for (int i = catches.size() - 1; i >= 0 && i >= catches.size() - 10; i--) {
                Catch c = catches.get(i);
                list.add(Collections.singletonMap("content", "恭喜" + c.user_nicename + "抓中了" + c.giftname));
            }
            return list;
        });
        handle("/api/set.php", "get_quick", r -> {
            List<String> all = new ArrayList<>(data.quick.positive);
            all.addAll(data.quick.negative);
            return all;
        });
        handle("/api/set.php", "get_keyword", r -> data.keywords);
        handle("/appapi/", "get_service_switch", r -> null);
        handle("/api/person_service.php", "room_service_text", r -> data.service_texts);
        handle("/api/person_service.php", "room_game_service", r -> {
            r.user();
            room(r.param("room_id"));
            for (Map<String, String> text : data.service_texts) {
                if (text.get("id").equals(r.param("service_text_id"))) {
                    // The report is only printed to standard output and then answered as
                    // submitted; nothing reaches a service desk.
                    System.out.println("report from " + r.user().id + " on room " + r.param("room_id") + ": " + text.get("content"));
                    return new Answer("已提交，客服会尽快处理", null);
                }
            }
            throw new Fail("请选择问题");
        });
    }

    private static void installRoom() {
        handle("/api/index.php", "before_into_room", r -> {
            Room room = room(r.param("room_id"));
            if (room.audience.size() >= data.max_audience && !room.audience.contains(r.user().id)) {
                throw new Fail("房间人数已满，请稍后再来");
            }
            return null;
        });
        handle("/appapi/", "Room.joinRoom", r -> {
            User user = r.user();
            Room room = null;
            if (!r.param("room_id").isEmpty()) {
                room = room(r.param("room_id"));
            } else {
                for (Room each : rooms.values()) {
                    if (room == null && each.giftid.equals(r.param("wawa_id"))) {
                        room = each;
                    }
                }
                if (room == null) {
                    throw new Fail("房间不存在");
                }
            }
            if (!room.audience.contains(user.id)) {
                room.audience.add(user.id);
                sendToRoom(room.id, textMsg(3, room.id, user));
            }
            return room.info(user);
        });
        handle("/appapi/", "Room.exitRoom", r -> {
            User user = r.user();
            Room room = room(r.param("room_id"));
            if (room.queue.remove(user.id)) {
                sendToRoom(room.id, textMsg(5, room.id, user));
            }
            if (room.audience.remove(user.id)) {
                sendToRoom(room.id, textMsg(4, room.id, user));
            }
            return null;
        });
        handle("/appapi/", "Room.roomHistory", r -> {
            room(r.param("room_id"));
            List<Catch> list = new ArrayList<>();
            for (int i = catches.size() - 1; i >= 0; i--) {
                if (catches.get(i).room_id.equals(r.param("room_id"))) {
                    list.add(catches.get(i));
                }
            }
            return list;
        });
        handle("/api/index.php", "game_audience", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : room(r.param("room_id")).audience) {
                Map<String, Object> m = new HashMap<>();
                m.put("id", id);
                m.put("user_nicename", users.get(id).nicename);
                m.put("avatar", users.get(id).avatar);
                list.add(m);
            }
            Answer answer = new Answer("ok", page(list, r.intParam("page", 1), r.intParam("size", 20)));
            answer.total = list.size();
            return answer;
        });
        handle("/api/index.php", "audience_detail", r -> {
            User u = user(r.param("user_id"));
            Map<String, Object> m = new HashMap<>();
            m.put("id", u.id);
            m.put("user_nicename", u.nicename);
            m.put("avatar", u.avatar);
            m.put("sex", u.sex);
            m.put("vip_level", u.vip_level);
            m.put("catch_num", catchesOf(u.id).size());
            return m;
        });
        handle("/api/index.php", "audience_wawa", r ->
                page(catchesOf(user(r.param("user_id")).id), r.intParam("page", 1), 10));
        handle("/api/child.php", "same_wawa_room_list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Room room : rooms.values()) {
                if (room.giftid.equals(r.param("wawa_id")) && !room.id.equals(r.param("room_id"))) {
                    list.add(room.item());
                }
            }
            return list;
        });
        handle("/api/child.php", "my_donation_wawa", r -> catchesOf(r.user().id));
        handle("/api/child.php", "donation_wawa", r -> {
            User user = r.user();
            User to = user(r.param("to_user_id"));
            List<String> ids = Arrays.asList(r.param("w_list").split(","));
            for (Catch c : catches) {
                if (ids.contains(c.id) && c.user_id.equals(user.id)) {
                    c.user_id = to.id;
                    c.user_nicename = to.nicename;
                    c.avatar = to.avatar;
                }
            }
            return new Answer("赠送成功", null);
        });
    }

    private static void installIm() {
        handle("/im/login", "", r -> {
            User user = users.get(r.param("uid"));
            if (user == null || !user.sig.equals(r.param("sig"))) {
                throw new Fail(70001, "签名无效");
            }
            inboxes.put(user.id, new ArrayList<>());
            return null;
        });
        handle("/im/join", "", r -> {
            groups.computeIfAbsent(imGroup(r), g -> new HashSet<>());
            groups.get(r.param("group")).add(r.param("uid"));
            return null;
        });
        handle("/im/quit", "", r -> {
            imGroup(r);
            Set<String> members = groups.get(r.param("group"));
            if (members != null) {
                members.remove(r.param("uid"));
            }
            return null;
        });
        handle("/im/send", "", r -> {
            imGroup(r);
            Set<String> members = groups.get(r.param("group"));
            if (members == null || !members.contains(r.param("uid"))) {
                throw new Fail(10007, "不在该群组中");
            }
            deliver(r.param("group"), r.param("uid"), r.param("text"));
            return null;
        });
        handle("/im/poll", "", r -> {
            imGroup(r);
            long end = System.currentTimeMillis() + POLL_MILLIS;
            List<Map<String, String>> inbox = inboxes.get(r.param("uid"));
            while (inbox.isEmpty() && inboxes.get(r.param("uid")) == inbox && System.currentTimeMillis() < end) {
                try {
                    LOCK.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break;
                }
            }
            List<Map<String, String>> out = new ArrayList<>(inbox);
            inbox.clear();
            return out;
        });
    }

    /** The group named by the request, once its uid is logged in to IM. */
    private static String imGroup(Request r) {
        if (!inboxes.containsKey(r.param("uid"))) {
            throw new Fail(6014, "未登录");
        }
        return r.param("group");
    }

    // ---------------------------------------------------------------- helpers

    private static User newUser(String name) {
        User user = new User();
        user.id = String.valueOf(sNextId++);
        user.nicename = name.isEmpty() || name.equals("游客") ? name + user.id : name;
        user.coin = data.new_user_coin;
        user.sig = UUID.randomUUID().toString().replace("-", "");
        do {
            user.code = Integer.toString(100000 + RANDOM.nextInt(900000), 36).toUpperCase();
        } while (byCode(user.code) != null);
        users.put(user.id, user);
        return user;
    }

    private static User byCode(String code) {
        for (User u : users.values()) {
            if (code.equals(u.code)) {
                return u;
            }
        }
        return null;
    }

    private static User byLogin(String login) {
        for (User u : users.values()) {
            if (!login.isEmpty() && login.equals(u.login)) {
                return u;
            }
        }
        return null;
    }

    /** The profile with a new account's settings: the app keeps the user's own switches. */
    private static Map<String, Object> login(User user) {
        tokens.remove(user.token);
        user.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(user.token, user.id);
        Map<String, Object> m = user.info();
        Map<String, String> setting = new HashMap<>();
        setting.put("lan", user.lan);
        setting.put("bgmusic", "1");
        setting.put("yx", "1");
        m.put("user_setting", setting);
        return m;
    }

    /** A file of the static folder, by the last part of its path. */
    private static byte[] file(String path) {
        File file = new File(STATIC_DIR, new File(path).getName());
        if (!file.isFile()) {
            throw new Fail(404, "没有这个文件: " + path);
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Answer sendCode(String account, boolean forget) {
        if (account.isEmpty()) {
            throw new Fail("请输入账号");
        }
        if (forget != (byLogin(account) != null)) {
            throw new Fail(forget ? "账号不存在" : "该账号已注册");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        codes.put(account, code);
        // The code is only kept in codes and printed to standard output; no mail or text message
        // is sent, unlike the mail service this imitates, and tests read it back through
        // lastMailCode.
        System.out.println("mail code for " + account + ": " + code);
        return new Answer("验证码已发送", null);
    }

    private static void checkCode(String account, String code) {
        if (code.isEmpty() || !code.equals(codes.get(account))) {
            throw new Fail("验证码错误");
        }
        codes.remove(account);
    }

    private static Room room(String id) {
        Room room = rooms.get(id);
        if (room == null) {
            throw new Fail("房间不存在");
        }
        return room;
    }

    private static User user(String id) {
        User user = users.get(id);
        if (user == null) {
            throw new Fail("用户不存在");
        }
        return user;
    }

    private static List<Catch> catchesOf(String userId) {
        List<Catch> list = new ArrayList<>();
        for (int i = catches.size() - 1; i >= 0; i--) {
            if (catches.get(i).user_id.equals(userId)) {
                list.add(catches.get(i));
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    // ---------------------------------------------------------------- types

    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Fail(String msg) {
            this(1, msg);
        }
    }

    public static class Answer {
        public final int code;
        public final String msg;
        public final Object data;
        public Integer total;

        public Answer(String msg, Object data) {
            this(0, msg, data);
        }

        Answer(int code, String msg) {
            this(code, msg, null);
        }

        private Answer(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    public static class Request {
        public final String path;
        public final String key;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        private final String mHost;

        Request(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            mHost = ex.getRequestHeaders().getFirst("Host");
            byte[] body = readAll(ex.getRequestBody());
            if (ex.getRequestURI().getRawQuery() != null) {
                parseForm(ex.getRequestURI().getRawQuery());
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
            key = param("service").isEmpty() ? param("api_name") : param("service");
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user of the request's token. */
        public User user() {
            User user = users.get(tokens.get(param("token")));
            if (user == null) {
                throw new Fail(700, "登录已过期，请重新登录");
            }
            return user;
        }

        public String host() {
            return mHost.replaceFirst(":\\d+$", "");
        }

        String baseUrl() {
            return "http://" + mHost + "/";
        }

        private void parseForm(String form) throws UnsupportedEncodingException {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            Pattern name = Pattern.compile("name=\"([^\"]*)\"");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher m = name.matcher(part);
                if (split < 0 || !m.find() || part.length() < split + 6) {
                    continue;
                }
                byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, split).contains("filename=")) {
                    files.put(m.group(1), value);
                } else {
                    params.put(m.group(1), new String(value, StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static class User {
        public String id;
        public String token;
        public String login = "";
        public String password = "";
        public String device = "";
        public String openid = "";
        public String nicename;
        public String avatar = "";
        public String sex = "0";
        /** The IM signature (also its password). */
        public String sig;
        /** The user's own invitation code, and the one the user entered. */
        public String code;
        public String inputCode = "";
        public String pushToken = "";
        public String lan = "1";
        public long coin;
        public long score;
        public int vip_level;
        public int invited;

        /** The answer of get_info, and of login with its settings (each reads the fields it knows). */
        public Map<String, Object> info() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("token", token);
            m.put("user_email", login);
            m.put("user_nicename", nicename);
            m.put("sex", sex);
            m.put("avatar", avatar);
            m.put("coin", String.valueOf(coin));
            m.put("score", String.valueOf(score));
            m.put("vip_level", vip_level);
            m.put("user_sig", sig);
            m.put("tim_uid", id);
            m.put("tim_pwd", sig);
            m.put("user_activation_key", code);
            m.put("invit_switch", "1");
            m.put("input_code", inputCode);
            m.put("is_code", inputCode.isEmpty() ? "0" : "1");
            m.put("to_newbee_room", "0");
            m.put("newbee_promotion", "1");
            return m;
        }
    }

    /** A machine: data.json's fields, then its live state. */
    public static class Room {
        public String id;
        public int category;
        public String giftid;
        public String giftname;
        public int spendcoin;
        public int baosong_num;
        public int result_type;
        public int is_newbee;
        /** 0 restocking, 1 open. */
        public int status;
        /** The prize spot on data.grid: x, y. */
        public int[] prize;

        public List<String> audience = new ArrayList<>();
        /** Booked user ids in turn order. */
        public List<String> queue = new ArrayList<>();
        public String nowUser;
        public String nowGame;
        /** Games played toward the baosong count, and its deadline, per user id. */
        public Map<String, Integer> baosongProgress = new HashMap<>();
        public Map<String, String> baosongExpire = new HashMap<>();

        public String gifticon() {
            return String.format(data.gift_icon, giftid);
        }

        /** 1 when the user may start now, 2+ when booked and waiting, 0 when not booked. */
        public int waitRow(String uid) {
            int pos = queue.indexOf(uid);
            if (pos < 0) {
                return queue.isEmpty() && nowUser == null ? 1 : 0;
            }
            return pos == 0 && nowUser == null ? 1 : pos + 2;
        }

        Map<String, Object> item() {
            Map<String, Object> m = new HashMap<>();
            m.put("room_id", id);
            m.put("giftid", giftid);
            m.put("giftname", giftname);
            m.put("gifticon", gifticon());
            m.put("spendcoin", spendcoin);
            m.put("status", status == 0 ? 0 : nowUser == null ? 1 : 2);
            return m;
        }

        Map<String, Object> info(User user) {
            Map<String, Object> m = item();
            m.put("id", id);
            m.put("bgmusic", data.bgmusic);
            m.put("game_bgmusic", data.game_bgmusic);
            m.put("baosong_num", baosong_num);
            Integer progress = baosongProgress.get(user.id);
            m.put("baosong_progress", progress == null ? 0 : progress);
            String expire = baosongExpire.get(user.id);
            m.put("baosong_expire_time_str", expire == null ? "" : expire);
            m.put("is_newbee", is_newbee);
            m.put("result_type", result_type);
            for (Map.Entry<String, String> stream : data.streams.entrySet()) {
                m.put(stream.getKey(), String.format(stream.getValue(), id));
            }
            int row = waitRow(user.id);
            m.put("my_wait_rownum", row);
            m.put("all_wait_num", queue.size());
            m.put("front_wait_num", row >= 2 ? row - 2 : queue.size());
            User player = nowUser == null ? null : users.get(nowUser);
            if (player != null) {
                Map<String, String> now = new HashMap<>();
                now.put("id", player.id);
                now.put("user_nicename", player.nicename);
                now.put("avatar", player.avatar);
                m.put("now_user", now);
                m.put("now_game", Collections.singletonMap("id", nowGame));
            }
            return m;
        }
    }

    /** A successful catch. */
    public static class Catch {
        public String id;
        public String room_id;
        public String game_id;
        public String user_id;
        public String user_nicename;
        public String avatar;
        public String giftname;
        public String gifticon;
        public String ctime = now();
        /** Set once the game's recording is uploaded. */
        public String video_url = "";

        public Catch(Room room, User user, String gameId) {
            id = String.valueOf(catches.size() + 1);
            room_id = room.id;
            game_id = gameId;
            user_id = user.id;
            user_nicename = user.nicename;
            avatar = user.avatar;
            giftname = room.giftname;
            gifticon = room.gifticon();
        }
    }

    /** data.json. */
    public static class Data {
        public int new_user_coin;
        public int invite_coin;
        public int max_audience;
        public String review_switch;
        /** Columns and rows of a machine's claw grid. */
        public int[] grid;
        public String bgmusic;
        public String game_bgmusic;
        public Map<String, String> streams;
        public List<Category> categories;
        public List<Room> rooms;
        public String gift_icon;
        public List<Map<String, String>> banners;
        public List<String> notices;
        public Quick quick;
        public List<String> keywords;
        public List<Map<String, String>> service_texts;
        public List<Map<String, String>> vip_card;
    }

    public static class Category {
        public int id;
        public String name;
        public int is_default;
    }

    public static class Quick {
        public List<String> positive;
        public List<String> negative;
    }
}
