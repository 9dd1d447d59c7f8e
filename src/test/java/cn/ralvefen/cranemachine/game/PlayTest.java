/*
 * Drives whole games in a GameActivity under Robolectric, reusing RoomTest's login, room-opening,
 * click and polling helpers. Each test logs a guest in first and closes the room afterwards. The
 * helpers here answer the screen-capture request, wait for a shown dialog, press touch-driven
 * buttons, and read GamePresenter's private fields by reflection to wait on its state. Outcomes
 * are read from dialogs, toasts and the server's own records of users and rooms in StandInServer.
 */
package cn.ralvefen.cranemachine.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.activity.GameActivity;
import cn.ralvefen.cranemachine.game.cmdsender.CmdSender;
import cn.ralvefen.cranemachine.game.dialog.CountDownDialog;
import cn.ralvefen.cranemachine.game.fragment.GameFragment;
import cn.ralvefen.cranemachine.home.HomeTest;
import cn.ralvefen.cranemachine.home.widget.CatchFailureDialog;
import cn.ralvefen.cranemachine.home.widget.CatchSuccessDialog;
import cn.ralvefen.cranemachine.home.widget.LessCoinDialog;
import cn.ralvefen.cranemachine.home.widget.ThrowTipDialog;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.txlive.TXPushItem;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.tencent.rtmp.TXLivePusher;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.server.GameRules;
import standin.server.StandInServer;

import static cn.ralvefen.cranemachine.game.RoomTest.click;
import static cn.ralvefen.cranemachine.game.RoomTest.post;
import static cn.ralvefen.cranemachine.game.RoomTest.text;
import static cn.ralvefen.cranemachine.game.RoomTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * The guest's id from loginGuest, used to read and set that user's coins on the server.
     */
    private String mMyId;
    /**
     * Kept so that tearDown can close the room a test entered, even when the test fails midway.
     */
    private ActivityController<GameActivity> mRoom;

    @Before
    public void setUp() throws Exception {
        mMyId = RoomTest.loginGuest();
    }

    @After
    public void tearDown() throws Exception {
        // close skips a null or already destroyed room, so tests that never entered a room still
        // tear down.
        RoomTest.close(mRoom);
    }

    private GameActivity enter(String roomId) throws Exception {
        mRoom = RoomTest.openRoom(roomId);
        return mRoom.get();
    }

    /** The screen-capture request the game start makes, answered OK (Robolectric gives no projection). */
    private static void allowRecording(GameActivity room) {
        // Takes the request GameActivity started for a result and answers it with RESULT_OK and an
        // empty intent, which lets the game go on. It must follow the start click, because without
        // a pending request capture would be null.
        ShadowActivity.IntentForResult capture = shadowOf(room).getNextStartedActivityForResult();
        shadowOf(room).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
    }

    private static void start(GameActivity room) throws Exception {
        // the room's state arrives after the screen: until then a tap books instead of starting
        GamePresenter presenter = presenter(room);
        // Polls through RoomTest.waitFor, which fails the test after 500 tries 20 ms apart.
        waitFor(presenter::canPlay);
        click(room.findViewById(R.id.btn_start_game));
        allowRecording(room);
        // Play counts as begun once the playing panel shows and the balance equals the server's
        // coins for the logged-in user, which already include the start's charge.
        waitFor(() -> room.findViewById(R.id.layout_playing).getVisibility() == View.VISIBLE
                && text(room, R.id.tv_balance).equals(String.valueOf(StandInServer.users.get(UserHelper.get().getId()).coin)));
    }

    private static void press(GameActivity room, int id) {
        View button = room.findViewById(id);
        // The steering buttons get a touch down and then a touch up instead of a click. Both
        // events are at time 0 and position 0,0.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static <T extends Dialog> T shown(Class<T> cls) throws Exception {
        // Waits until the latest dialog is of the asked class and showing. An older dialog of that
        // class that is still showing also satisfies the wait.
        waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
    }

    private static GamePresenter presenter(GameActivity room) throws Exception {
        // Reads GameActivity's private mPresenter by reflection. Renaming that field breaks these
        // helpers only at run time, not when compiling.
        Field presenter = GameActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        return (GamePresenter) presenter.get(room);
    }

    private static CmdSender sender(GameActivity room) throws Exception {
        // The same reflection one level down: the presenter's mCmdSender, whose isConnected and
        // disconnect the steering test drives.
        Field sender = GamePresenter.class.getDeclaredField("mCmdSender");
        sender.setAccessible(true);
        return (CmdSender) sender.get(presenter(room));
    }

    @Test
    public void startWithTooFewCoinsOffersRecharge() throws Exception {
        // 5 coins is below the 10 a start in room 101 costs (the next test sees 100 drop to 90),
        // so the start click offers recharge instead of starting.
        StandInServer.users.get(mMyId).coin = 5;
        GameActivity room = enter("101");
        click(room.findViewById(R.id.btn_start_game));
        click(shown(LessCoinDialog.class).findViewById(R.id.btn_recharge));
        // The dialog's recharge button opens ReactActivity with a router extra of MyCoinsRecharge.
        assertEquals("MyCoinsRecharge", RoomTest.nextStarted(room, ReactActivity.class).getStringExtra("router"));
    }

    @Test
    public void startAsksToRecordTakesTheCoinsAndCountsDownOnThePlayingPanel() throws Exception {
        GameActivity room = enter("101");
        click(room.findViewById(R.id.btn_start_game));
        // The start first asks for screen recording through an activity started for a result with
        // request code 1001.
        assertEquals(1001, shadowOf(room).peekNextStartedActivityForResult().requestCode);
        allowRecording(room);
        assertEquals(room.getString(R.string.text47), ShadowToast.getTextOfLatestToast());
        // A balance of 90 is the guest's 100 coins less room 101's 10-coin price. The same 90 is
        // checked on the server just below.
        waitFor(() -> room.findViewById(R.id.layout_playing).getVisibility() == View.VISIBLE
                && text(room, R.id.tv_balance).equals("90") && text(room, R.id.tv_count_down).equals("29"));
        assertEquals(View.GONE, room.findViewById(R.id.layout_waiting).getVisibility());
        assertEquals(90, StandInServer.users.get(mMyId).coin);
        // the player's own stream is pushed while playing
        GameFragment game = (GameFragment) room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GameFragment).findFirst().get();
        // The pusher sits in TXPushItem's private mPusher, reached through the game fragment's
        // getPusherItem.
        Field pusher = TXPushItem.class.getDeclaredField("mPusher");
        pusher.setAccessible(true);
        TXLivePusher push = (TXLivePusher) pusher.get(game.getPusherItem());
        assertTrue(push.isPushing());
        // The push URL ends with the room id, so the stream is pushed for room 101.
        assertTrue(push.getPushUrl().endsWith("/push/101"));
    }

    @Test
    public void steeringOverTheSocketThenOverHttpToThePrizeCatchesIt() throws Exception {
        // room 101's prize is at 2,3; the claw starts at 0,0
        GameActivity room = enter("101");
        start(room);
        // The first two moves are pressed while the sender's socket is connected.
        CmdSender sender = sender(room);
        waitFor(sender::isConnected);
        press(room, R.id.btn_right);
        press(room, R.id.btn_right);
        // Dropping the socket sends the next three up moves another way. Two rights and three ups
        // bring the claw from 0,0 to 2,3, the prize's spot.
        sender.disconnect();
        waitFor(() -> !sender.isConnected());
        for (int i = 0; i < 3; i++) {
            press(room, R.id.btn_up);
        }
        // 25 rounds of 20 ms let the moves reach the server and their answers land before btn_go
        // grabs.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        click(room.findViewById(R.id.btn_go));
        CatchSuccessDialog success = shown(CatchSuccessDialog.class);
        // The success text formats the name of room 101's prize into R.string.zhuazhong_x_w.
        assertEquals(room.getString(R.string.zhuazhong_x_w, "皮卡丘"), ((TextView) success.findViewById(R.id.tv_success_text)).getText().toString());
        RecyclerView caught = room.findViewById(R.id.rv_caught);
        // The catch then appears in the room's caught list.
        waitFor(() -> caught.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aGrabOffThePrizeFailsWithTheBaosongTextAndNoGrabInTimeGrabsByItself() throws Exception {
        GameActivity room = enter("101");
        start(room);
        // Grabbing at once, with the claw still at 0,0, misses the prize at 2,3, so the failure
        // dialog shows.
        click(room.findViewById(R.id.btn_go));
        CatchFailureDialog failure = shown(CatchFailureDialog.class);
        // The baosong tip counts down from 20, and one failed game leaves 19.
        assertTrue(((TextView) failure.findViewById(R.id.tv_tips)).getText().toString().startsWith("再玩19次即可保送,(20"));

        // A one-second game timeout on the server makes the next game end without any grab from
        // the test.
        GameRules.timeoutMillis = 1000;
        click(failure.findViewById(R.id.btn_play_again));
        allowRecording(room);
        // A new failure dialog, not the old one, shows that the second game ended by itself, and
        // its count has dropped to 18.
        waitFor(() -> ShadowDialog.getLatestDialog() != failure && ShadowDialog.getLatestDialog() instanceof CatchFailureDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString().startsWith("再玩18次"));
    }

    @Test
    public void bookingAndCancellingSwitchTheButtonsAndTheBookedUserIsAskedToStart() throws Exception {
        // A second guest logs in over plain HTTP and starts a game in room 101, so the room is
        // busy when this user enters and only booking is offered.
        String other = post("api/login/guest_login.php", "device", "other").getAsJsonObject("data").get("token").getAsString();
        post("appapi/", "service", "Room.roomGameStart", "room_id", "101", "token", other);
        GameActivity room = enter("101");
        View book = room.findViewById(R.id.btn_pre);
        View cancel = room.findViewById(R.id.btn_pre_cancel);
        assertEquals(View.VISIBLE, book.getVisibility());
        click(book);
        // Booking swaps the book button for cancel, hiding the book button as INVISIBLE rather
        // than GONE, and cancelling swaps them back.
        waitFor(() -> cancel.getVisibility() == View.VISIBLE && book.getVisibility() == View.INVISIBLE);
        click(cancel);
        waitFor(() -> book.getVisibility() == View.VISIBLE && cancel.getVisibility() == View.INVISIBLE);
        click(book);
        waitFor(() -> cancel.getVisibility() == View.VISIBLE);

        // The other player's GRAB ends their game, which turns this user's booking into a
        // countdown dialog whose start button begins play.
        post("appapi/", "service", "Room.roomGameCmd", "room_id", "101", "cmd", "GRAB", "token", other);
        click(shown(CountDownDialog.class).findViewById(R.id.btn_start));
        allowRecording(room);
        // Starting from the booking charges the same price, so 100 becomes 90.
        waitFor(() -> room.findViewById(R.id.layout_playing).getVisibility() == View.VISIBLE
                && text(room, R.id.tv_balance).equals("90"));
    }

    @Test
    public void backWhileGamingAsksAndLeavingGrabs() throws Exception {
        GameActivity room = enter("101");
        start(room);
        // Back during a game asks first, with R.string.leave_but_gaming as the message.
        click(room.findViewById(R.id.btn_back));
        AlertDialog ask = shown(AlertDialog.class);
        assertEquals(room.getString(R.string.leave_but_gaming), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Confirming finishes the activity at once, while the server clears the room's nowUser
        // only later, hence the wait.
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(room.isFinishing());
        waitFor(() -> {
            // The server's maps are read under StandInServer.LOCK, as every other access from the
            // test thread is.
            synchronized (StandInServer.LOCK) {
                return StandInServer.rooms.get("101").nowUser == null;
            }
        });
        // The grab's result still reaches the finishing room: let it land before the room closes.
        shown(CatchFailureDialog.class);
    }

    @Test
    public void aGameEndsForBackEvenWhenTheRoomCannotBeRefreshed() throws Exception {
        GameActivity room = enter("101");
        start(room);
        // HomeTest.failing is held only around the grab and its aftermath. Closing it before back
        // is pressed checks that mIamGaming turned false even though Room.joinRoom could not
        // answer.
        try (AutoCloseable ignored = HomeTest.failing("/appapi/", "Room.joinRoom")) {
            click(room.findViewById(R.id.btn_go));
            shown(CatchFailureDialog.class).dismiss();
            waitFor(() -> !gaming(room));
        }
        // With mIamGaming false, back finishes the room directly, without the asking dialog.
        room.onBackPressed();
        assertTrue(room.isFinishing());
    }

    private static boolean gaming(GameActivity room) {
        try {
            // Reflection errors are rethrown as AssertionError so that the lambdas passed to
            // waitFor, being BooleanSupplier, need no checked exception.
            Field gaming = GamePresenter.class.getDeclaredField("mIamGaming");
            gaming.setAccessible(true);
            return gaming.getBoolean(presenter(room));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void backInANewbeeGameStaysAndLeavingWithBaosongProgressAsks() throws Exception {
        // Room 102 is the newbee room: back during a game only toasts and the activity stays.
        GameActivity room = enter("102");
        start(room);
        room.onBackPressed();
        assertEquals("新手场游戏中，退出将失去新手资格", ShadowToast.getTextOfLatestToast());
        assertTrue(!room.isFinishing());
        click(room.findViewById(R.id.btn_go));
        // Cancelling the failure dialog ends the session, and the room's baosong label then counts
        // 19 games left.
        click(shown(CatchFailureDialog.class).findViewById(R.id.btn_cancel));
        waitFor(() -> text(room, R.id.tv_baosong).endsWith("还差19局娃娃就送你"));
        // the game counts as over only after the room's second refresh
        waitFor(() -> !gaming(room));

        // After the game, back with baosong progress asks first. The positive button keeps the
        // user in the room, and the negative one on the second try leaves.
        room.onBackPressed();
        AlertDialog ask = shown(AlertDialog.class);
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().startsWith("再玩19次即可保送小黄鸭"));
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(!room.isFinishing());
        room.onBackPressed();
        click(shown(AlertDialog.class).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(room.isFinishing());
    }

    @Test
    public void throwTipTellsTheCostAndHandsOnItsButtons() throws Exception {
        GameActivity room = enter("101");
        String[] clicked = new String[1];
        // showThrowDialog is called directly with a cost of 30 and a listener that records which
        // button was pressed.
        room.showThrowDialog(30, new ThrowTipDialog.ThrowTipDialogListener() {
            @Override
            public void onClickIKnow(ThrowTipDialog dialog) {
                clicked[0] = "know";
            }

            @Override
            public void onClickRecharge(ThrowTipDialog dialog) {
                clicked[0] = "recharge";
            }
        });
        ThrowTipDialog tip = shown(ThrowTipDialog.class);
        // The text formats the given 30 into R.string.shuazhua_xuyao_x_wawabi.
        assertEquals(room.getString(R.string.shuazhua_xuyao_x_wawabi, 30), ((TextView) tip.findViewById(R.id.tv_text)).getText().toString());
        click(tip.findViewById(R.id.btn_recharge));
        assertEquals("recharge", clicked[0]);
        assertTrue(!tip.isShowing());
        // ButterKnife re-enables clicks through a post on the clicked view, which Robolectric never
        // runs for a dismissed dialog's view: enable them again for the tests that follow.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // enabled is a static field on DebouncingOnClickListener, hence the null target.
        enabled.set(null, true);
    }
}
