/*
 * Walks the login screens under Robolectric like a user: launch, guest, mail login, registration,
 * password reset, the UMShareAPI login, the review switch, the agreement link, back-press exit and
 * an expired token. Each test starts with the server reset, no saved login and no WEIXIN profile.
 * Helpers click, type and press back, then idle the main looper; until() polls with a 5 s limit
 * because answers come on other threads. opened() takes the next started Intent, checks its class
 * and builds that activity, as the system would. register() and login() call LoginNetWorkHttp
 * directly to set up or check accounts without the screens.
 */
package cn.ralvefen.cranemachine.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.service.OnlineStateService;
import cn.ralvefen.cranemachine.login.activity.FinishPwdActivity;
import cn.ralvefen.cranemachine.login.activity.ForgetPwdActivity;
import cn.ralvefen.cranemachine.login.activity.MailLoginActivity;
import cn.ralvefen.cranemachine.login.activity.RegistActivity;
import cn.ralvefen.cranemachine.login.activity.WelcomeActivity;
import cn.ralvefen.cranemachine.login.activity.WelcomeLoginActivity;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String MAIL = "player@example.com";
    private static final String PASSWORD = "secret1";

    @Before
    public void setUp() throws Exception {
        StandInServer.start(8686);
        StandInServer.reset();
        UserHelper.get().logout();
        // A null profile makes the WEIXIN login act as if the app were absent; a test that needs a
        // login sets a profile itself.
        UMShareAPI.setInstalledForTest(SHARE_MEDIA.WEIXIN, null);
    }

    @After
    public void tearDown() {
        // Idles first so work still queued on the main looper runs before logout clears the saved
        // login.
        ShadowLooper.idleMainLooper();
        UserHelper.get().logout();
    }

    @Test
    public void launcherOpensLoginWithoutTokenAndIndexWithOne() throws Exception {
        // With no token, the launcher opens the login screen, and checkLogin() does the same on
        // its own.
        Robolectric.setupActivity(WelcomeActivity.class);
        opened(WelcomeLoginActivity.class);
        WelcomeActivity.checkLogin();
        opened(WelcomeLoginActivity.class);

        // Any saved token is enough for the launcher to skip login: it opens the Index page and
        // starts OnlineStateService.
        UserHelper.get().saveToken("some-token");
        Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals("Index", opened(ReactActivity.class).mReactRootView.getJSModuleName());
        assertEquals(OnlineStateService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void guestLoginNeedsTheAgreement() throws Exception {
        WelcomeLoginActivity welcome = loginScreen();
        // The guest button is shown only once the server's review switch arrives, so the test
        // waits for it.
        until(() -> welcome.findViewById(R.id.guest_login).getVisibility() == View.VISIBLE);
        click(welcome, R.id.guest_login);
        // Without the agreement box checked, guest login only shows toast_txt_17.
        assertToast(R.string.toast_txt_17);

        // Checking the box lets the same button log in and open Index with a saved token.
        click(welcome, R.id.checkBox);
        click(welcome, R.id.guest_login);
        assertEquals("Index", opened(ReactActivity.class).getRouter());
        assertFalse(UserHelper.get().getToken().isEmpty());
    }

    @Test
    public void mailLoginChecksInputRejectsAWrongPasswordAndRemembersTheAccount() throws Exception {
        // The account must exist on the server before the screen is used.
        register(MAIL, PASSWORD);
        MailLoginActivity mail = mailLoginScreen();
        // Input checks come first: no mail gives toast_txt_3, a mail alone gives toast_txt_4, and
        // both filled for a mail that is not the one registered give toast_txt_0.
        click(mail, R.id.login);
        assertToast(R.string.toast_txt_3);
        type(mail, R.id.drop_edit, "a@b.c");
        click(mail, R.id.login);
        assertToast(R.string.toast_txt_4);
        type(mail, R.id.et_password, PASSWORD);
        click(mail, R.id.login);
        assertToast(R.string.toast_txt_0);

        type(mail, R.id.drop_edit, MAIL);
        type(mail, R.id.et_password, "wrong");
        click(mail, R.id.login);
        // A wrong password reaches the server, whose error text is shown as a toast.
        until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(mail, R.id.et_password, PASSWORD);
        click(mail, R.id.login);
        assertEquals("Index", opened(ReactActivity.class).getRouter());

        // A new screen lists the remembered account; picking row 0 fills both the mail and the
        // password.
        MailLoginActivity again = Robolectric.setupActivity(MailLoginActivity.class);
        click(again, R.id.drop_arrow);
        ListView accounts = again.findViewById(R.id.drop_list);
        accounts.performItemClick(accounts, 0, 0);
        assertEquals(MAIL, text(again, R.id.drop_edit));
        assertEquals(PASSWORD, text(again, R.id.et_password));
    }

    @Test
    public void registrationTakesTheMailedCode() throws Exception {
        MailLoginActivity mail = mailLoginScreen();
        click(mail, R.id.regist_tv);
        RegistActivity regist = opened(RegistActivity.class);
        type(regist, R.id.mail, MAIL);
        type(regist, R.id.password, PASSWORD);
        click(regist, R.id.getCode);
        // The getCode button is disabled once the code request succeeds, which also means the
        // server has stored the code.
        until(() -> !regist.findViewById(R.id.getCode).isEnabled());

        // A code of "0" is refused with the server's error toast before the right one is tried.
        type(regist, R.id.code, "0");
        click(regist, R.id.regist);
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(regist, R.id.code, StandInServer.lastMailCode(MAIL));
        click(regist, R.id.regist);
        assertEquals("Index", opened(ReactActivity.class).getRouter());
        // Registration logs the user in and saves the nickname the server returns.
        assertEquals("player", UserHelper.get().getNickname());
    }

    @Test
    public void forgottenPasswordEndsBackAtMailLogin() throws Exception {
        register(MAIL, PASSWORD);
        MailLoginActivity mail = mailLoginScreen();
        click(mail, R.id.forget_psd);
        ForgetPwdActivity forget = opened(ForgetPwdActivity.class);
        type(forget, R.id.mail, MAIL);
        click(forget, R.id.getCode);
        until(() -> !forget.findViewById(R.id.getCode).isEnabled());
        // The reset takes the code the server sent to that mail and a new password.
        type(forget, R.id.code, StandInServer.lastMailCode(MAIL));
        type(forget, R.id.password, "newpass");
        click(forget, R.id.forget_submit);

        FinishPwdActivity finish = opened(FinishPwdActivity.class);
        // Back on the finish screen opens mail login and finishes itself.
        click(finish, R.id.back);
        opened(MailLoginActivity.class);
        assertTrue(finish.isFinishing());
        // The new password works against the server directly, not only on screen.
        assertTrue(login(MAIL, "newpass"));
    }

    @Test
    public void weChatLoginWithoutAndWithTheApp() throws Exception {
        WelcomeLoginActivity welcome = loginScreen();
        click(welcome, R.id.checkBox);
        click(welcome, R.id.weChat_login);
        // With no profile set, the WEIXIN button only shows toast text82.
        assertToast(R.string.text82);

        // The profile fields the login reads; an empty image URL is enough for the test.
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "wx-openid");
        profile.put("profile_image_url", "");
        profile.put("screen_name", "微信用户");
        profile.put("gender", "男");
        UMShareAPI.setInstalledForTest(SHARE_MEDIA.WEIXIN, profile);
        click(welcome, R.id.weChat_login);
        assertEquals("Index", opened(ReactActivity.class).getRouter());
        assertEquals("微信用户", UserHelper.get().getNickname());
    }

    @Test
    public void guestButtonFollowsTheReviewSwitch() throws Exception {
        // With review_switch "0" the guest button stays hidden; the field is set under the
        // server's lock because request threads read it.
        synchronized (StandInServer.LOCK) {
            StandInServer.data.review_switch = "0";
        }
        WelcomeLoginActivity hidden = loginScreen();
        // A hidden button gives nothing to wait for, so the test sleeps half a second and idles to
        // let the answer land.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, hidden.findViewById(R.id.guest_login).getVisibility());

        synchronized (StandInServer.LOCK) {
            StandInServer.data.review_switch = "1";
        }
        // A new login screen reads the switch again, now "1", and shows the button.
        WelcomeLoginActivity shown = Robolectric.setupActivity(WelcomeLoginActivity.class);
        until(() -> shown.findViewById(R.id.guest_login).getVisibility() == View.VISIBLE);
    }

    @Test
    public void agreementLinkOpensTheUserAgreement() throws Exception {
        click(loginScreen(), R.id.userAgreement);
        assertEquals("UserAgreement", opened(ReactActivity.class).getRouter());
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() throws Exception {
        WelcomeLoginActivity welcome = loginScreen();
        // The first back press shows toast_txt_9; a second press soon after finishes the screen.
        back(welcome);
        assertToast(R.string.toast_txt_9);
        assertFalse(welcome.isFinishing());
        back(welcome);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void expiredTokenSendsTheUserBackToLogin() throws Exception {
        UserHelper.get().saveToken("expired-token");
        Robolectric.setupActivity(WelcomeActivity.class);
        opened(ReactActivity.class);
        // The heartbeat service sends the expired token, and the server's answer sends the user
        // back to login.
        ServiceController<OnlineStateService> heartbeat = Robolectric.buildService(OnlineStateService.class).create().startCommand(0, 1);
        Intent login = next();
        // The service is destroyed once the Intent is taken, so its heartbeat does not keep
        // running after the test.
        heartbeat.destroy();
        assertEquals(WelcomeLoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the screens under login, and the saved token is cleared
        // to "".
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", UserHelper.get().getToken());
        // The toast is posted to the main looper, so it shows only after idling.
        ShadowLooper.idleMainLooper();
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ as a user would

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static WelcomeLoginActivity loginScreen() throws Exception {
        Robolectric.setupActivity(WelcomeActivity.class);
        return opened(WelcomeLoginActivity.class);
    }

    private static MailLoginActivity mailLoginScreen() throws Exception {
        click(loginScreen(), R.id.mail_login);
        return opened(MailLoginActivity.class);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static void assertToast(int stringId) {
        assertEquals(app().getString(stringId), ShadowToast.getTextOfLatestToast());
    }

    /** Idles the main looper until the condition holds; requests answer on other threads. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 5 s from the first call; the condition is checked after each idle, so a
        // state reached by queued work counts at once.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails with "timed out" once the deadline passes, rather than looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static Intent next() throws InterruptedException {
        // A one-slot array lets the lambda hand back the Intent it took; getNextStartedActivity
        // consumes it, so polling again would lose it.
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the next screen started and creates it, as the system would. */
    public static <T extends Activity> T opened(Class<T> screen) throws InterruptedException {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen's start-up requests go out at once.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void register(String mail, String password) throws InterruptedException {
        // The answer to the code request is not checked; the wait on lastMailCode shows the server
        // stored a code.
        LoginNetWorkHttp.get().getCode(mail, 1, new Answer<>());
        until(() -> StandInServer.lastMailCode(mail) != null);
        Answer<LoginBean> registered = new Answer<>();
        LoginNetWorkHttp.get().mailRegist(mail, password, StandInServer.lastMailCode(mail), registered);
        // code is set on either success or failure, so this waits for the answer only and does not
        // check that registration worked.
        until(() -> registered.code != null);
    }

    private static boolean login(String mail, String password) {
        try {
            // Any runtime failure from the blocking call, such as an error answer, counts as a
            // failed login.
            return LoginNetWorkHttp.get().rxMailLogin(mail, password).blockingFirst().data.token != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * code stays null until an answer comes: 0 on success, or the failure code given to onFailed.
     */
    private static class Answer<T> implements HttpProtocol.Callback<T> {
        Integer code;

        @Override
        public void onSuccess(T t) {
            code = 0;
        }

        @Override
        public void onFailed(int code, ErrorMsgException e) {
            this.code = code;
        }
    }
}
