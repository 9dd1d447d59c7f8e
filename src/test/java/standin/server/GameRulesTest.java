package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.game.bean.StartGameBean;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.im.ImClient;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    private final WrapHttpProtocol mHttp = new WrapHttpProtocol();

    @Before
    public void setUp() throws Exception {
        StandInServer.start(8686);
        StandInServer.reset();
    }

    @After
    public void tearDown() {
        UserHelper.get().logout();
    }

    @Test
    public void shortCoinsAreRefusedMovesStayOnTheGridAndGrabOnThePrizeCatches() {
        LoginBean.DataBean a = login("a");
        // room 107 costs 30: 4 times is more than the 100 coins of a new user
        assertEquals("娃娃币不足，请先充值", error(GameProto.get().rx_room_game_start("107", 4)));
        // The user has 100 coins before and 80 after two plays, so room 101 takes 10 a play (2 ×
        // 10 = 20).
        StartGameBean.DataBean game = GameProto.get().rx_room_game_start("101", 2).blockingFirst().data;
        assertEquals("127.0.0.1", game.host);
        assertEquals(80, StandInServer.users.get(a.id).coin);
        // room 101's prize is at 2,3 of the 5x5 grid; the claw starts at 0,0
        for (Cmd cmd : new Cmd[]{Cmd.LEFT, Cmd.DOWN, Cmd.RIGHT, Cmd.RIGHT, Cmd.UP, Cmd.UP, Cmd.UP}) {
            // Traced with the first number as the column and UP as raising the second: LEFT and
            // DOWN are held at the edge, leaving 0,0. Two RIGHTs then give 2,0 and three UPs give
            // 2,3, the prize.
            GameProto.get().rx_room_game_cmd("101", cmd).blockingFirst();
        }
        // ROTATE is refused with -1002, the same code b gets below for a move on a's game.
        assertEquals(-1002, code(GameProto.get().rx_room_game_cmd("101", Cmd.ROTATE)));
        login("b");
        assertEquals(-1002, code(GameProto.get().rx_room_game_cmd("101", Cmd.GRAB)));
        as(a);
        GameProto.get().rx_room_game_cmd("101", Cmd.GRAB).blockingFirst();
        // The catching GRAB ended the game, so a further move gets -1003.
        assertEquals(-1003, code(GameProto.get().rx_room_game_cmd("101", Cmd.UP)));
        assertEquals(a.id, GameProto.get().rxRoomHistory("101").blockingFirst().data.get(0).user_id);
    }

    @Test
    public void offThePrizeFailsUntilTheBaosongCountAndNoGrabGrabsByItself() throws Exception {
        // With baosong_num 2, the first play is grabbed at once off the prize and fails, and the
        // second play succeeds, as the two messages below show.
        StandInServer.rooms.get("105").baosong_num = 2;
        LoginBean.DataBean a = login("a");
        List<Map<String, Object>> messages = listen(a, "105");
        GameProto.get().rx_room_game_start("105", 1).blockingFirst();
        GameProto.get().rx_room_game_cmd("105", Cmd.GRAB).blockingFirst();
        // This is lowered only after the first game, so only the second play, which sends no
        // command, runs out and grabs by itself after 300 ms.
        GameRules.timeoutMillis = 300;
        GameProto.get().rx_room_game_start("105", 1).blockingFirst();
        await(messages, 2);
        assertEquals(2, messages.size());
        assertEquals("0", messages.get(0).get("success"));
        // Gson reads JSON numbers into a Map as Double, hence 1.0 for a progress of one.
        assertEquals(1.0, messages.get(0).get("baosong_progress"));
        assertTrue(((String) messages.get(0).get("baosong_expire_time_str")).startsWith("20"));
        assertEquals("1", messages.get(1).get("success"));
        // Only the won play is in the history.
        assertEquals(1, GameProto.get().rxRoomHistory("105").blockingFirst().data.size());
    }

    @Test
    public void bookingAndCancellingAndTheBookedUserIsToldWhenTheGameEnds() throws Exception {
        LoginBean.DataBean a = login("a");
        GameProto.get().rx_room_game_start("101", 1).blockingFirst();
        LoginBean.DataBean b = login("b");
        List<Map<String, Object>> messages = listen(b, "101");
        // b is first in the queue with nobody ahead. The same request again answers with a cancel
        // message, and a third request books b again.
        assertEquals("预约成功，前面还有0人", book("101"));
        assertTrue(book("101").contains("取消"));
        book("101");
        as(a);
        GameProto.get().rx_room_game_cmd("101", Cmd.GRAB).blockingFirst();
        // the machine is b's now
        assertEquals("有其他玩家在游戏或排队，请先预约", error(GameProto.get().rx_room_game_start("101", 1)));
        // The second group text has type 11 and names b; it reads as 11.0 because Gson makes
        // numbers Double.
        await(messages, 2);
        assertEquals(11.0, messages.get(1).get("type"));
        assertEquals(b.id, messages.get(1).get("user_id"));
        as(b);
        // b may now start; blockingFirst would throw if the server refused.
        GameProto.get().rx_room_game_start("101", 1).blockingFirst();
    }

    /**
     * Device names a and b give different users, and the new user becomes current.
     */
    private LoginBean.DataBean login(String device) {
        LoginBean.DataBean user = mHttp.rxPost(Urls.GUEST_LOGIN_URL, form("device", device), LoginBean.class).blockingFirst().data;
        as(user);
        return user;
    }

    /**
     * Both token and info are written, since book() reads token and id from UserHelper.
     */
    private void as(LoginBean.DataBean user) {
        LoginBean bean = new LoginBean();
        bean.data = user;
        UserHelper.get().saveToken(user.token);
        UserHelper.get().saveUserInfo(bean);
    }

    private String book(String roomId) {
        return mHttp.rxPost(Urls.URL_ROOM, form("service", "Room.roomWaitEdit", "room_id", roomId,
                "token", UserHelper.get().getToken(), "uid", UserHelper.get().getId()), BaseBean.class).blockingFirst().msg;
    }

    /** The room's group texts that reach this user through the IM client. */
    private List<Map<String, Object>> listen(LoginBean.DataBean user, String roomId) throws Exception {
        final List<Map<String, Object>> messages = new ArrayList<>();
        final List<String> joined = new ArrayList<>();
        ImClient.init(Urls.getBaseUrl());
        ImClient.get().login(user.id, user.user_sig);
        ImClient.get().joinGroup(roomId, new ImClient.Callback() {
            @Override
            public void onSuccess() {
                joined.add(roomId);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        ImClient.get().addMessageListener(new ImClient.MessageListener() {
            @Override
            public void onNewMessage(String groupId, String senderId, String text) {
                // Each text is parsed as JSON into a Map, so its numbers come out as Double.
                messages.add(StandInServer.GSON.fromJson(text, Map.class));
            }
        });
        // listen() returns only after the join succeeded, so texts the test causes later are not
        // missed. A failed join is ignored and just lets await run out.
        await(joined, 1);
        return messages;
    }

    /**
     * Polls up to 200 times with 10 ms sleeps, about 2 s, idling the main looper each time so
     * posted callbacks run. It never fails on timeout, so callers assert the size afterwards.
     */
    private static void await(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 200 && list.size() < size; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The ErrorMsgException a call ends with. */
    private static ErrorMsgException failure(Observable<?> call) {
        try {
            call.blockingFirst();
            throw new AssertionError("no failure");
        } catch (RuntimeException e) {
            return (ErrorMsgException) e.getCause();
        }
    }

    private static String error(Observable<?> call) {
        return failure(call).getMessage();
    }

    private static int code(Observable<?> call) {
        return failure(call).getCode();
    }

    /**
     * Takes key, value pairs in turn; an odd count throws ArrayIndexOutOfBoundsException at the
     * last key.
     */
    private static HttpParams form(String... kv) {
        HttpParams params = new HttpParams();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        return params;
    }

}
