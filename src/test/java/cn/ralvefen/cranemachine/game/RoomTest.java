/*
 * Tests the game room screen and the home list that leads into it, under Robolectric, against
 * StandInServer started on the port of Urls.getBaseUrl. The class also holds the helpers PlayTest
 * imports: loginGuest resets the server and logs a guest in, and openRoom goes from the home list
 * into a loaded GameActivity. waitFor and click pump the main looper, and post talks to the server
 * directly to act as a second user. tearDown closes the entered room and drains pending work so
 * the next test starts quietly.
 */
package cn.ralvefen.cranemachine.game;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.base.NewbeeExitEvent;
import cn.ralvefen.cranemachine.game.activity.GameActivity;
import cn.ralvefen.cranemachine.game.dialog.InputMethodDialog;
import cn.ralvefen.cranemachine.game.fragment.GameFragment;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.home.activity.UserInformationActivity;
import cn.ralvefen.cranemachine.home.activity.UserListActivity;
import cn.ralvefen.cranemachine.home.widget.AudienceLayout;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.cranemachine.utils.vod.PlayVodActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import master.flame.danmaku.ui.widget.DanmakuView;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomTest {
    private String mMyId;
    private ActivityController<GameActivity> mRoom;

    @Before
    public void setUp() throws Exception {
        mMyId = loginGuest();
    }

    /** A fresh stand-in server and a guest logged in; answers the guest's id. */
    static String loginGuest() throws Exception {
        // The server listens on the port of the app's own base URL, so the app's requests reach
        // it. reset then clears whatever earlier tests left.
        StandInServer.start(java.net.URI.create(Urls.getBaseUrl()).getPort());
        StandInServer.reset();
        // Logging out first drops the token and user of an earlier test before the new guest logs
        // in.
        UserHelper.get().logout();
        // blockingFirst waits for the login answer on the test thread, so the token is stored
        // before any screen starts.
        LoginBean me = LoginNetWorkHttp.get().rxGuestLogin("1.0").blockingFirst();
        // Token and user info are saved as the app does, so later requests go out as this guest
        // and UserHelper.getId matches the returned id.
        UserHelper.get().saveToken(me.data.token);
        UserHelper.get().saveUserInfo(me);
        return me.data.id;
    }

    @After
    public void tearDown() throws Exception {
        close(mRoom);
    }

    static void close(ActivityController<GameActivity> room) throws InterruptedException {
        // A room already destroyed, as in backOutsideAGameLeavesTheRoomAndANewbeeRoomTellsSo, is
        // not driven through its lifecycle again.
        if (room != null && !room.get().isDestroyed()) {
            room.pause().stop().destroy();
        }
        // Even with no room, about half a second of sleeping and idling lets late callbacks land
        // before the next test resets the server.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        // Checks once without waiting, then up to 500 times 20 ms apart, about ten seconds. The
        // main looper is idled before each check so posted results get handled, and a condition
        // still false fails by assertion.
        for (int i = 0; i < 500 && !ok; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    static void click(View view) {
        // Idling right after performClick runs anything the click posted to the main looper before
        // the caller checks.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static Intent nextStarted(Activity activity, Class<?> cls) {
        Intent intent;
        // Pops started intents until one names cls. Intents for other activities are consumed
        // along the way, and null means none is left.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(cls.getName()));
        return intent;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The home list, once loaded, scrolled to the machine at position, and the machine tapped. */
    static HomeActivity tapMachine(int position) throws Exception {
        // The home list fills only once its request answers, hence the wait for more than position
        // items.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Scrolling first lays out the item, since findViewHolderForAdapterPosition finds only
        // laid-out holders.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        click(list.findViewHolderForAdapterPosition(position).itemView);
        return home;
    }

    /** A machine on the home list's first page, tapped, and the room it opens. */
    static ActivityController<GameActivity> openRoom(String roomId) throws Exception {
        // Rooms are listed from 101 in order, so room 101 is at position 0 and room 103 at
        // position 2.
        HomeActivity home = tapMachine(Integer.parseInt(roomId) - 101);
        Intent[] intent = new Intent[1];
        // The one-element array lets the lambda keep the intent it found.
        waitFor(() -> (intent[0] = nextStarted(home, GameActivity.class)) != null);
        // Clearing the queue keeps the home's leftover started intents out of later nextStarted
        // calls.
        shadowOf(home).clearNextStartedActivities();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent[0]).setup();
        GameActivity room = controller.get();
        // The room counts as loaded once the balance shows the server's coins for the logged-in
        // user and the audience layout holds its two children.
        String coin = String.valueOf(StandInServer.users.get(UserHelper.get().getId()).coin);
        waitFor(() -> text(room, R.id.tv_balance).equals(coin)
                && ((AudienceLayout) room.findViewById(R.id.audience_layout)).getChildCount() == 2);
        return controller;
    }

    private GameActivity enterRoom(String roomId) throws Exception {
        mRoom = openRoom(roomId);
        return mRoom.get();
    }

    private void addCatch(String videoUrl) {
        synchronized (StandInServer.LOCK) {
            // A catch of room 103 by this user, added under LOCK like every other change to the
            // server's data. The third argument is "g" followed by the URL.
            StandInServer.Catch c = new StandInServer.Catch(StandInServer.rooms.get("103"), StandInServer.users.get(mMyId), "g" + videoUrl);
            c.video_url = videoUrl;
            StandInServer.catches.add(c);
        }
    }

    static JsonObject post(String path, String... pairs) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // pairs holds names and values alternately, so it must have an even length or pairs[i + 1]
        // runs past the end.
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        Request request = new Request.Builder().url(Urls.getBaseUrl() + path).post(form.build()).build();
        // try-with-resources closes the response, and the whole body is parsed as one JSON object.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    @Test
    public void restockingToastsAndAnOpenMachineOpensItsRoom() throws Exception {
        HomeActivity home = tapMachine(3);
        // Position 3 holds a machine being restocked, so tapping it only toasts and opens no room.
        assertEquals(home.getString(R.string.buhuozhong_wanqitajiqiba), ShadowToast.getTextOfLatestToast());

        synchronized (StandInServer.LOCK) {
            // Progress 4 for this user in room 103 is what the label below turns into 11 games
            // left.
            StandInServer.rooms.get("103").baosongProgress.put(mMyId, 4);
        }
        // One earlier catch in room 103 gives the caught list its single item.
        addCatch("");
        GameActivity room = enterRoom("103");
        assertEquals("20币/次", text(room, R.id.tv_price));
        assertEquals("还差11局娃娃就送你", text(room, R.id.tv_baosong));
        assertEquals(View.VISIBLE, room.findViewById(R.id.integral_info).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.btn_start_game).getVisibility());
        assertEquals("熊本熊", text(room, R.id.tv_gift_name));
        AudienceLayout audience = room.findViewById(R.id.audience_layout);
        // The second audience child holds the head count, and only this user is in the room.
        assertEquals("1人", ((TextView) audience.getChildAt(1)).getText().toString());
        RecyclerView caught = room.findViewById(R.id.rv_caught);
        waitFor(() -> caught.getAdapter().getItemCount() == 1);
    }

    @Test
    public void chatIsFilteredSentAndShownAndAnotherUsersReachesMe() throws Exception {
        GameActivity room = enterRoom("103");
        // A second guest logs in and, through the server's im endpoints, joins group 103 to act as
        // another member of the room's chat.
        JsonObject other = post("api/login/guest_login.php", "device", "other").getAsJsonObject("data");
        String uid = other.get("tim_uid").getAsString();
        post("im/login", "uid", uid, "sig", other.get("user_sig").getAsString());
        post("im/join", "uid", uid, "group", "103");

        click(room.findViewById(R.id.btn_message));
        InputMethodDialog ime = (InputMethodDialog) ShadowDialog.getLatestDialog();
        assertTrue(ime.isShowing());
        ((EditText) ime.findViewById(R.id.et_input)).setText("你个笨蛋");
        // The word filter masks the last two characters one '*' each, so both the local danmaku
        // and what the other member hears read 你个**.
        click(ime.findViewById(R.id.btn_send));
        DanmakuView danmaku = room.findViewById(R.id.danmaku_view);
        assertEquals(UserHelper.get().getNickname() + ": 你个**", danmaku.getDanmakuTexts().get(0));
        // The send goes out on another thread: poll until the other member has heard it.
        String heard = "";
        // Up to five polls, each answer appended, until the masked text appears.
        for (int i = 0; i < 5 && !heard.contains("你个**"); i++) {
            heard += post("im/poll", "uid", uid).get("data");
        }
        assertTrue(heard.contains("你个**"));

        // A message in the room's chat JSON from the other member shows in the danmaku as name,
        // colon, message.
        post("im/send", "uid", uid, "group", "103", "text", "{\"type\":1,\"user_id\":\"" + uid + "\",\"name\":\"路人\",\"message\":\"加油\"}");
        waitFor(() -> danmaku.getDanmakuTexts().contains("路人: 加油"));

        // The other guest joining over HTTP raises the count in the last audience child to 2人.
        post("appapi/", "service", "Room.joinRoom", "room_id", "103", "token", other.get("token").getAsString());
        AudienceLayout audience = room.findViewById(R.id.audience_layout);
        waitFor(() -> ((TextView) audience.getChildAt(audience.getChildCount() - 1)).getText().toString().equals("2人"));
    }

    @Test
    public void aFailedJoinShowsTheServersMessage() throws Exception {
        // The list is loaded first and room 103 removed only afterwards, so tapping its item makes
        // the join fail on the server.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        synchronized (StandInServer.LOCK) {
            StandInServer.rooms.remove("103");
        }
        list.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        click(list.findViewHolderForAdapterPosition(2).itemView);
        // The server's message reaches a toast, and no dialog is left showing.
        waitFor(() -> "房间不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signalIconFollowsThePing() throws Exception {
        GameActivity room = enterRoom("103");
        GameFragment game = (GameFragment) room.getSupportFragmentManager().findFragmentById(R.id.game_container);
        ImageView signal = room.findViewById(R.id.iv_signal);
        // The tables pair pings with icons: 0 and 9999 both give the bad icon, 75 gives so-so and
        // 50 gives good. Each icon is checked by the drawable's resource id.
        float[] pings = {0, 9999, 75, 50};
        int[] icons = {R.mipmap.ic_signal_bad, R.mipmap.ic_signal_bad, R.mipmap.ic_signal_soso, R.mipmap.ic_signal_good};
        for (int i = 0; i < pings.length; i++) {
            game.setNetSignal(pings[i]);
            assertEquals(icons[i], shadowOf(signal.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void danmakuSwitchHidesTheViewAndCameraSwitchSwapsTheStream() throws Exception {
        GameActivity room = enterRoom("103");
        // The danmaku switch hides its view as INVISIBLE. The camera switch toggles between
        // video_view1 and video_view2, and a second tap restores the first.
        click(room.findViewById(R.id.btn_switch_danmu));
        assertEquals(View.INVISIBLE, room.findViewById(R.id.danmaku_view).getVisibility());

        click(room.findViewById(R.id.btn_switch_camera));
        assertEquals(View.GONE, room.findViewById(R.id.video_view1).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.video_view2).getVisibility());
        click(room.findViewById(R.id.btn_switch_camera));
        assertEquals(View.VISIBLE, room.findViewById(R.id.video_view1).getVisibility());
    }

    @Test
    public void quickPhrasesOpenTheInputWithTheServersPhrases() throws Exception {
        GameActivity room = enterRoom("103");
        // btn_good opens the input dialog with the server's first phrase set, and tapping a tag
        // copies its text into the input.
        click(room.findViewById(R.id.btn_good));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputMethodDialog && ShadowDialog.getLatestDialog().isShowing());
        LinearLayout tags = ShadowDialog.getLatestDialog().findViewById(R.id.layout_tags);
        assertEquals("厉害了", ((TextView) tags.getChildAt(0)).getText().toString());
        click(tags.getChildAt(2));
        assertEquals("666", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // btn_bad is checked through the same tags layout object, so the input dialog is reused
        // with its tags replaced.
        click(room.findViewById(R.id.btn_bad));
        waitFor(() -> "可惜了".equals(((TextView) tags.getChildAt(0)).getText().toString()) && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void multiplierStepsThroughAndStopsWhereCoinsEnd() throws Exception {
        GameActivity room = enterRoom("103");
        View add = room.findViewById(R.id.integral_add);
        View reduce = room.findViewById(R.id.integral_reduce);
        assertFalse(reduce.isEnabled());
        String prices = "";
        // Clicks add until it disables itself, at most five times.
        for (int i = 0; i < 5 && add.isEnabled(); i++) {
            click(add);
            prices += text(room, R.id.tv_price) + " ";
        }
        // 100 coins: 20 x 5 fits, 20 x 10 doesn't
        assertEquals("40币/次 60币/次 100币/次 ", prices);
        // The prices step through ×2, ×3 and ×5 of 20 coins. Reducing goes back one step, from 100
        // to 60, and add is enabled again.
        click(reduce);
        assertEquals("60币/次", text(room, R.id.tv_price));
        assertTrue(add.isEnabled());
    }

    @Test
    public void rechargeOpensThePromotionsPage() throws Exception {
        GameActivity room = enterRoom("103");
        // Recharge in the room opens ReactActivity routed to SpecialPackage, unlike the
        // MyCoinsRecharge route of the low-coin dialog.
        click(room.findViewById(R.id.btn_recharge));
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = nextStarted(room, ReactActivity.class)) != null);
        assertEquals("SpecialPackage", intent[0].getStringExtra("router"));
    }

    @Test
    public void audienceListAndAUsersPageOpen() throws Exception {
        // One catch for this user, so the user page lists one doll and a catch count of 1.
        addCatch("");
        GameActivity room = enterRoom("103");
        AudienceLayout audience = room.findViewById(R.id.audience_layout);
        // Child 1 is the head count and opens the user list. Child 0 is this user's own entry and
        // opens their page with user_id set.
        click(audience.getChildAt(1));
        Intent intent = nextStarted(room, UserListActivity.class);
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, intent).setup().get();
        RecyclerView rvUser = users.findViewById(R.id.rv_user);
        waitFor(() -> rvUser.getAdapter().getItemCount() == 1);
        click(rvUser.findViewHolderForAdapterPosition(0).itemView);
        intent = nextStarted(users, UserInformationActivity.class);
        UserInformationActivity page = Robolectric.buildActivity(UserInformationActivity.class, intent).setup().get();
        waitFor(() -> text(page, R.id.tv_name).equals(UserHelper.get().getNickname())
                && ((RecyclerView) page.findViewById(R.id.rv_wawa)).getAdapter().getItemCount() == 1);
        assertEquals("抓中1次", text(page, R.id.tv_catch_num));

        click(audience.getChildAt(0));
        assertEquals(mMyId, nextStarted(room, UserInformationActivity.class).getStringExtra("user_id"));
    }

    @Test
    public void aCatchWithoutVideoToastsAndOneWithVideoPlays() throws Exception {
        // Two catches are added, video first. The list shows the newest first, so position 0 has
        // no video and toasts, and position 1 plays.
        addCatch("http://127.0.0.1:8686/video/1.mp4");
        addCatch("");
        GameActivity room = enterRoom("103");
        RecyclerView caught = room.findViewById(R.id.rv_caught);
        waitFor(() -> caught.getAdapter().getItemCount() == 2);
        click(caught.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_play));
        assertEquals(room.getString(R.string.text48), ShadowToast.getTextOfLatestToast());
        click(caught.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_play));
        Intent intent = nextStarted(room, PlayVodActivity.class);
        assertEquals("http://127.0.0.1:8686/video/1.mp4", intent.getStringExtra("video_url"));
        // Setting up PlayVodActivity runs its onCreate with the URL, checking that it starts
        // without failing.
        Robolectric.buildActivity(PlayVodActivity.class, intent).setup();
    }

    @Test
    public void reportSendsTheChosenServiceText() throws Exception {
        GameActivity room = enterRoom("103");
        click(room.findViewById(R.id.btn_report));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The report dialog offers three items. Clicking position 1 sends that item to the server,
        // and the answer comes back as a toast.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, items.getCount());
        items.performItemClick(null, 1, 1);
        waitFor(() -> "已提交，客服会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Counts NewbeeExitEvent posts on the default EventBus. The class and onEvent are public, as
     * EventBus needs to call the subscriber method.
     */
    public static class NewbeeExits {
        int count;

        @Subscribe
        public void onEvent(NewbeeExitEvent event) {
            count++;
        }
    }

    @Test
    public void backOutsideAGameLeavesTheRoomAndANewbeeRoomTellsSo() throws Exception {
        // Registered before entering, so an event posted anywhere on the way out is counted.
        NewbeeExits listener = new NewbeeExits();
        EventBus.getDefault().register(listener);
        GameActivity room = enterRoom("102");
        assertTrue(StandInServer.rooms.get("102").audience.contains(mMyId));
        click(room.findViewById(R.id.btn_back));
        assertTrue(room.isFinishing());
        // The room is destroyed by hand before unregistering, so an event posted during teardown
        // is also counted. Exactly one is expected for leaving room 102.
        mRoom.pause().stop().destroy();
        EventBus.getDefault().unregister(listener);
        assertEquals(1, listener.count);
        // The server drops this user from room 102's audience only after the activity has gone,
        // hence the wait under LOCK.
        waitFor(() -> {
            synchronized (StandInServer.LOCK) {
                return !StandInServer.rooms.get("102").audience.contains(mMyId);
            }
        });
    }
}
