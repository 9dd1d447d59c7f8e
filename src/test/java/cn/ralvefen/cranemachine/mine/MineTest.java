/*
 * Robolectric tests for the "mine" profile tab and the screens it opens, each run against a
 * StandInServer started on port 8686 and reset before every test. setUp logs a user in through
 * HomeTest.login(), and that user's LoginBean is what each test compares the screens with.
 * Server-side state is changed inside synchronized (StandInServer.LOCK) blocks between steps, so a
 * later fetch can be checked. Every click is followed by idling the main looper, so started
 * activities, toasts and dialogs exist before the assertions read them.
 */
package cn.ralvefen.cranemachine.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.HomeTest;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.home.widget.DialogGridData;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.activity.InputInvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.activity.InvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.activity.MyBillsActivity;
import cn.ralvefen.cranemachine.mine.activity.MyInformaticaActivity;
import cn.ralvefen.cranemachine.mine.activity.SuggestionFeedbackActivity;
import cn.ralvefen.cranemachine.mine.activity.SystemSettingActivity;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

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

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * The user logged in by setUp; the expected nickname, id, activation key and server record all
     * come from here.
     */
    private LoginBean mUser;

    /**
     * Start and reset run before the login, so the login meets an empty server and each test
     * starts from the same state.
     */
    @Before
    public void setUp() throws Exception {
        StandInServer.start(8686);
        StandInServer.reset();
        mUser = HomeTest.login();
    }

    /**
     * Cleanup is delegated to HomeTest's tearDown, so both test classes leave the same state
     * behind.
     */
    @After
    public void tearDown() throws InterruptedException {
        new HomeTest().tearDown();
    }

    /**
     * Idling the main looper after performClick runs work the click posted, such as an activity
     * start or a toast, so the caller can assert on it right away.
     */
    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The view must be a TextView, or the cast throws ClassCastException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Every link row is clicked on one HomeActivity, so each click's intent must be taken from the
     * started-activity queue before the next click.
     */
    @Test
    public void showsTheProfileAndEachLinkOpensItsScreen() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Discards the next started-activity intent, if any, so the first getNextStartedActivity
        // in the link loop returns the intent of the first click.
        shadowOf(home).getNextStartedActivity();
        HomeTest.loaded(home);
        click(home, R.id.radio_mine);
        // A non-empty name shows that the profile request has answered; the VIP badge is checked
        // only after that.
        HomeTest.waitFor(() -> text(home, R.id.tv_name).length() > 0);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.vip_level).getVisibility());
        // a level reached later shows on the next resume
        synchronized (StandInServer.LOCK) {
            // The user's record is changed under StandInServer.LOCK, the same lock the tests hold
            // whenever they read it.
            StandInServer.users.get(mUser.data.id).vip_level = 3;
        }
        // Pausing and resuming the controller makes the activity ask for the profile again, which
        // brings the new level of 3.
        controller.pause().resume();
        HomeTest.waitFor(() -> home.findViewById(R.id.vip_level).getVisibility() == View.VISIBLE);
        // The badge must be built from me_vip_3, matching the level of 3 set above.
        assertEquals(R.mipmap.me_vip_3, shadowOf(home.findViewById(R.id.vip_level).getBackground()).getCreatedFromResId());
        assertEquals(mUser.data.user_nicename, text(home, R.id.tv_name));
        assertEquals("ID:" + mUser.data.id, text(home, R.id.tv_id));
        assertEquals("100", text(home, R.id.tv_coin_num));

        // Each row is a view id and its target: a Class means that activity must start directly,
        // and a String means ReactActivity must start with that value in its "router" extra.
        Object[][] links = {
                {R.id.btn_pic, MyInformaticaActivity.class}, {R.id.tv_name, MyInformaticaActivity.class},
                {R.id.rl_coin, "MyCoinsRecharge"}, {R.id.btn_recharge, "MyCoinsRecharge"},
                {R.id.linearLayout3, "VipWeal"}, {R.id.vip_level, "VipWeal"},
                {R.id.tv_wawa, "Index"}, {R.id.rl_wawa, "Index"}, {R.id.message, "News"},
                {R.id.rl_invite_code, InvitationCodeActivity.class}, {R.id.rl_cd, MyBillsActivity.class},
                {R.id.rl_be_invite, InputInvitationCodeActivity.class}, {R.id.rl_cs, "CommonProblem"},
                {R.id.rl_settings, SystemSettingActivity.class}, {R.id.rl_feedback, SuggestionFeedbackActivity.class}};
        for (Object[] link : links) {
            click(home, (int) link[0]);
            Intent intent = shadowOf(home).getNextStartedActivity();
            // For example, the R.id.message row must give a ReactActivity intent whose "router"
            // extra is "News".
            if (link[1] instanceof String) {
                assertEquals(ReactActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(link[1], intent.getStringExtra("router"));
            } else {
                assertEquals(((Class<?>) link[1]).getName(), intent.getComponent().getClassName());
            }
        }
        // rl_score starts no screen; it only shows the will_soon toast.
        click(home, R.id.rl_score);
        assertEquals(home.getString(R.string.will_soon), ShadowToast.getTextOfLatestToast());

        // These screens are opened directly, with no click, to check that each one shows the
        // logged-in user's data by itself.
        assertTrue(text(Robolectric.setupActivity(MyInformaticaActivity.class), R.id.tv_info_nickname).contains(mUser.data.user_nicename));
        assertTrue(text(Robolectric.setupActivity(MyBillsActivity.class), R.id.tv_bills_balance).contains("100"));
        assertTrue(text(Robolectric.setupActivity(SuggestionFeedbackActivity.class), R.id.tv_feedback_hint).contains(mUser.data.id));
    }

    /**
     * The inviter is the user from setUp, and a second login makes a different current user enter
     * the inviter's code.
     */
    @Test
    public void exchangesAnInvitersCodeAndRefusesAWrongOne() throws Exception {
        // Read before the second login, so it keeps the first user's key.
        String inviterCode = mUser.data.user_activation_key;
        // The result is dropped; the test reaches the new user only through UserHelper.
        HomeTest.login();
        InputInvitationCodeActivity screen = Robolectric.setupActivity(InputInvitationCodeActivity.class);
        EditText code = screen.findViewById(R.id.et_invite_code);

        code.setText("NOSUCH");
        click(screen, R.id.btn_exchange);
        // A wrong code must give this toast and leave the screen open.
        HomeTest.waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        code.setText(inviterCode);
        click(screen, R.id.btn_exchange);
        // Finishing the screen is the sign of success, so the test waits for it before it reads
        // the toast and the stored code.
        HomeTest.waitFor(screen::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("兑换成功"));
        assertEquals(inviterCode, UserHelper.get().getInputCode());
        String coin;
        // The current user's coins are read from the server rather than written as a fixed number,
        // so the bills check holds whatever the exchange gives.
        synchronized (StandInServer.LOCK) {
            assertEquals(1, StandInServer.users.get(mUser.data.id).invited);
            coin = String.valueOf(StandInServer.users.get(UserHelper.get().getId()).coin);
        }
        MyBillsActivity bills = Robolectric.setupActivity(MyBillsActivity.class);
        // The bills screen must show the balance as this label followed by the coin count read
        // above.
        HomeTest.waitFor(() -> text(bills, R.id.tv_bills_balance).equals("娃娃币余额：" + coin));
    }

    /**
     * Both switches start checked and each click writes its setting to UserHelper at once, with no
     * wait.
     */
    @Test
    public void settingsSwitchMusicAndSound() throws Exception {
        SystemSettingActivity screen = Robolectric.setupActivity(SystemSettingActivity.class);
        Switch music = screen.findViewById(R.id.switch_bg_music);
        Switch sound = screen.findViewById(R.id.switch_sound);
        assertTrue(music.isChecked() && sound.isChecked());

        // Turning off music must leave the sound setting on, so the two settings are kept apart.
        music.performClick();
        assertFalse(UserHelper.get().isBgmEnable());
        assertTrue(UserHelper.get().isSoundEnable());
        sound.performClick();
        assertFalse(UserHelper.get().isSoundEnable());
        // a profile fetched later (here the bills screen's, as a room's) leaves them as they are
        synchronized (StandInServer.LOCK) {
            // A new coin count of 120 lets the test see when the bills screen has fetched a fresh
            // profile.
            StandInServer.users.get(mUser.data.id).coin = 120;
        }
        MyBillsActivity bills = Robolectric.setupActivity(MyBillsActivity.class);
        // Once the balance ends with 120 the fetch has finished, so the settings can be checked
        // after it.
        HomeTest.waitFor(() -> text(bills, R.id.tv_bills_balance).endsWith("120"));
        assertFalse(UserHelper.get().isBgmEnable() || UserHelper.get().isSoundEnable());
        // The switch still works after the fetch: one more click turns background music back on.
        music.performClick();
        assertTrue(UserHelper.get().isBgmEnable());
    }

    /**
     * The invitation screen shows the user's code, the invite count, a message and a QR image;
     * sharing runs in two ways.
     */
    @Test
    public void invitationShowsCodeCountQrAndShares() throws Exception {
        InvitationCodeActivity screen = Robolectric.setupActivity(InvitationCodeActivity.class);
        assertEquals(mUser.data.user_activation_key, text(screen, R.id.tv_code));
        // The count text and the message arrive from the server later, so the test waits until
        // both are filled in.
        HomeTest.waitFor(() -> text(screen, R.id.tv_exchangea).equals("已邀请到0位好友") && text(screen, R.id.msg).length() > 0);
        assertNotNull(((ImageView) screen.findViewById(R.id.img)).getDrawable());

        click(screen, R.id.weixin_share);
        assertEquals("微信尚未安装！", ShadowToast.getTextOfLatestToast());

        // showShareDialog is called with a URL directly and the looper is idled, so the dialog
        // exists for ShadowDialog.getLatestDialog.
        screen.showShareDialog("http://127.0.0.1:8686/share/download.php?code=X");
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridView);
        // The share grid has five entries, and the first one is the share_weixin item.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(screen.getString(R.string.share_weixin), ((DialogGridData) grid.getAdapter().getItem(0)).getName());
        grid.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Choosing the first entry closes the dialog and shows a toast that must contain "2008".
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2008"));
    }
}
