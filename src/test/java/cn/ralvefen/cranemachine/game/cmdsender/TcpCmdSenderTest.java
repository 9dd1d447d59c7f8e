/*
 * Checks, under Robolectric, that a TcpCmdSender configured from a room's game-start answer
 * connects, reports each command through its listener up to and including the grab, and closes its
 * connection afterwards. The test logs in as a guest first, because the game-start and history
 * calls use the saved token. The test then ends with one game in room 110's history.
 */
package cn.ralvefen.cranemachine.game.cmdsender;

import static org.junit.Assert.assertEquals;

import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TcpCmdSenderTest {

    @After
    public void tearDown() {
        UserHelper.get().logout();
    }

    @Test
    public void commandsReachTheMachineOverTheSocketUntilTheGrab() throws Exception {
        // The server starts on the port the app's requests use, and reset() clears data from
        // earlier tests so the history count below starts from zero.
        StandInServer.start(8686);
        StandInServer.reset();
        HttpParams guest = new HttpParams();
        guest.put("device", "d");
        LoginBean login = new WrapHttpProtocol().rxPost(Urls.GUEST_LOGIN_URL, guest, LoginBean.class).blockingFirst();
        // Both the token and the user info are saved, since the later game calls read them from
        // UserHelper.
        UserHelper.get().saveToken(login.data.token);
        UserHelper.get().saveUserInfo(login);

        // room 110's prize is at 4,4
        TcpCmdSender sender = new TcpCmdSender();
        // The sender takes its settings from the game-start answer for room 110, so configFactors
        // must run before connect().
        sender.configFactors(GameProto.get().rx_room_game_start("110", 1).blockingFirst().data);
        sender.connect();
        final List<Cmd> sent = new ArrayList<>();
        CmdSender.CmdListener listener = new CmdSender.CmdListener() {
            @Override
            public void onSendSuccess(Cmd cmd) {
                sent.add(cmd);
            }
        };
        // Commands are sent only once the socket is up; sending earlier could drop them and break
        // the count of nine.
        waitFor(sender, true);
        // Four RIGHT and four UP moves give eight commands, then GRAB is the ninth.
        for (int i = 0; i < 4; i++) {
            sender.sendCmd(Cmd.RIGHT, listener);
            sender.sendCmd(Cmd.UP, listener);
        }
        sender.sendCmd(Cmd.GRAB, listener);
        // LEFT comes after the grab, so it must not be reported; the count of 9 and GRAB at index
        // 8 prove it.
        sender.sendCmd(Cmd.LEFT, listener);
        // The connection closes on its own after the grab; waiting for that means every send has
        // finished.
        waitFor(sender, false);
        // Runs what is queued on the main looper, so success callbacks delivered there are in the
        // list before the asserts.
        ShadowLooper.idleMainLooper();

        assertEquals(9, sent.size());
        assertEquals(Cmd.GRAB, sent.get(8));
        assertEquals(1, GameProto.get().rxRoomHistory("110").blockingFirst().data.size());
    }

    /**
     * Polls up to 100 times at 20 ms, about 2 s, then asserts, so a timeout fails with the real
     * state.
     */
    private static void waitFor(CmdSender sender, boolean connected) throws InterruptedException {
        for (int i = 0; i < 100 && sender.isConnected() != connected; i++) {
            Thread.sleep(20);
        }
        assertEquals(connected, sender.isConnected());
    }
}
