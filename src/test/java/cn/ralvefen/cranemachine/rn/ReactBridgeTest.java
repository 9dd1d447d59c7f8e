/*
 * Robolectric tests that call the React native module by name, as JavaScript would, through
 * App.sReactInstanceManager. setUp logs a guest in, opens WelcomeActivity and keeps the
 * ReactActivity it leads to as mIndex. Each test then calls methods through js, which idles the
 * main looper after every call. Results are read back from Callback and Promise objects, from
 * device events sent to JS, and from the activities, services and toasts that Robolectric records.
 * Reads of the "next" intent or service depend on which calls came before.
 */
package cn.ralvefen.cranemachine.rn;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.ralvefen.cranemachine.Infomation;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.base.NewbeeExitEvent;
import cn.ralvefen.cranemachine.home.App;
import cn.ralvefen.cranemachine.home.HomeTest;
import cn.ralvefen.cranemachine.home.activity.BannerDetailActivity;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.home.service.OnlineStateService;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.login.activity.WelcomeActivity;
import cn.ralvefen.cranemachine.login.activity.WelcomeLoginActivity;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.activity.InputInvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.activity.InvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.activity.MyBillsActivity;
import cn.ralvefen.cranemachine.mine.activity.MyInformaticaActivity;
import cn.ralvefen.cranemachine.mine.activity.SystemSettingActivity;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.cranemachine.wxapi.WXPayEntryActivity;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.ui.widget.DanmakuView;
import standin.server.StandInServer;

import static cn.ralvefen.cranemachine.login.LoginTest.next;
import static cn.ralvefen.cranemachine.login.LoginTest.opened;
import static cn.ralvefen.cranemachine.login.LoginTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native module called as JS would, through the instance manager App built, from the "Index"
 * page the app opens at start for a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactBridgeTest {

    /**
     * The guest logged in by setUp; the getters and props must match its fields.
     */
    private LoginBean mUser;
    /**
     * The ReactActivity opened at start; tests check its props and whether it finishes.
     */
    private ReactActivity mIndex;

    @Before
    public void setUp() throws Exception {
        StandInServer.start(8686);
        StandInServer.reset();
        // Logs in through LoginNetWorkHttp, and saves the token and user info before
        // WelcomeActivity starts, so the app starts as a logged-in user.
        mUser = LoginNetWorkHttp.get().rxGuestLogin("1.0").blockingFirst();
        UserHelper.get().saveToken(mUser.data.token);
        UserHelper.get().saveUserInfo(mUser);
        Robolectric.setupActivity(WelcomeActivity.class);
        mIndex = opened(ReactActivity.class);
    }

    @After
    public void tearDown() {
        // Idles the looper before logging out, so work a test left posted runs while the user is
        // still logged in.
        ShadowLooper.idleMainLooper();
        UserHelper.get().logout();
    }

    @Test
    public void gettersAndPropsAreTheLoggedInUsers() throws Exception {
        // Each getter answers through its callback, and the values are compared with the login
        // response.
        assertEquals(mUser.data.token, answer("getToken"));
        assertEquals(mUser.data.id, answer("getUid"));
        assertEquals(mUser.data.user_nicename, answer("getNickname"));
        assertEquals(mUser.data.coin, answer("getCoin"));
        assertEquals(mUser.data.avatar, answer("getAvatar"));
        assertEquals(mUser.data.is_code, answer("getIsCode"));
        assertEquals("cn.ralvefen.cranemachine", answer("getPackageName"));
        assertEquals(Urls.getBaseUrl(), answer("getFetchUrl"));

        ReactRootView root = mIndex.mReactRootView;
        assertEquals("Index", root.getJSModuleName());
        assertEquals(mUser.data.token, root.getAppProperties().getString("token"));
        assertEquals(mUser.data.id, root.getAppProperties().getString("uid"));
        assertEquals(Urls.getBaseUrl(), root.getAppProperties().getString("BASE_URL"));

        // The doll tab puts a ScoreShop ReactRootView into R.id.fragment with its own props,
        // including "width".
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeTest.loaded(home);
        home.findViewById(R.id.radio_doll).performClick();
        ShadowLooper.idleMainLooper();
        ReactRootView shop = (ReactRootView) home.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
        assertEquals("ScoreShop", shop.getJSModuleName());
        assertEquals(mUser.data.token, shop.getAppProperties().getString("token"));
        assertTrue(shop.getAppProperties().containsKey("width"));
    }

    @Test
    public void openMethodsOpenTheirScreensAndCloseThem() throws Exception {
        // The second argument is passed on as the new page's "info" prop, unchanged.
        js("openActivity", "MyCoinsRecharge", "{\"a\":1}");
        ReactActivity recharge = opened(ReactActivity.class);
        assertEquals("{\"a\":1}", recharge.mReactRootView.getAppProperties().getString("info"));
        js("openInviteCode");
        opened(InvitationCodeActivity.class);
        js("openInputInviteCode");
        assertEquals(InputInvitationCodeActivity.class.getName(), next().getComponent().getClassName());
        js("openMyInformatica");
        assertEquals(MyInformaticaActivity.class.getName(), next().getComponent().getClassName());
        js("openSystemSetting");
        assertEquals(SystemSettingActivity.class.getName(), next().getComponent().getClassName());
        js("openMyBills");
        assertEquals(MyBillsActivity.class.getName(), next().getComponent().getClassName());

        // fullScreen and the close methods act on the React context's current activity, read
        // through current().
        js("fullScreen", true);
        assertTrue((current().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        js("closeActivity");
        assertTrue(current().isFinishing());
        js("closeWholeActivity");
        // closeWholeActivity finishes the Index page and the recharge page together.
        assertTrue(mIndex.isFinishing() && recharge.isFinishing());
    }

    @Test
    public void backAndMenuKeys() {
        // onKeyUp returning true shows that the menu key is consumed.
        assertTrue(mIndex.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        mIndex.onBackPressed();
        assertTrue(mIndex.isFinishing());
    }

    @Test
    public void bannerRouting() throws Exception {
        // The slide URL is loaded in BannerDetailActivity's WebView.
        js("openBannerDetail", slide("http://127.0.0.1:8686/", "", ""));
        WebView web = opened(BannerDetailActivity.class).findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:8686/", shadowOf(web).getLastLoadedUrl());
        // With no URL, the slide content is loaded as HTML through loadDataWithBaseURL.
        js("openBannerDetail", slide("", "<p>活动</p>", ""));
        web = opened(BannerDetailActivity.class).findViewById(R.id.webView);
        assertEquals("<p>活动</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // These targets open ReactActivity with the matching router.
        String[][] pages = {{"store", "MyCoinsRecharge"}, {"faq", "CommonProblem"}, {"vip", "VipWeal"}};
        for (String[] page : pages) {
            js("openBannerDetail", slide("", "", page[0]));
            assertEquals(page[1], opened(ReactActivity.class).getRouter());
        }
        js("openBannerDetail", slide("", "", "share"));
        opened(InvitationCodeActivity.class);
        // These targets start no activity; the event check below shows what each one does.
        for (String target : new String[]{"niudan", "score_store", "xzww", "game_content", ""}) {
            js("openBannerDetail", slide("", "", target));
        }
        List<Object> tabs = new ArrayList<>();
        // Every device event must be mChangeTabBar. Traced in order, niudan sends NiudanIndex,
        // score_store ScoreShop, xzww RotaryDoll and game_content EarnIndex, while the empty
        // target sends nothing.
        for (Object[] event : events()) {
            assertEquals("mChangeTabBar", event[0]);
            tabs.add(event[1]);
        }
        assertEquals(Arrays.asList("NiudanIndex", "ScoreShop", "RotaryDoll", "EarnIndex"), tabs);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void quitAccountLandsOnLoginLoggedOutAndCheckLoginSendsThereToo() throws Exception {
        // While logged in, checkLogin starts nothing.
        js("checkLogin");
        assertNull(shadowOf(app()).getNextStartedActivity());
        js("quitAccount");
        Intent login = next();
        assertEquals(WelcomeLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen starts with FLAG_ACTIVITY_CLEAR_TASK, the token is emptied and the
        // Index page finishes.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", UserHelper.get().getToken());
        assertTrue(mIndex.isFinishing());

        // Once logged out, checkLogin sends the user to the login screen.
        js("checkLogin");
        assertEquals(WelcomeLoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void payResolvesUnpaid() throws Exception {
        // The promise resolves off the calling thread, so until waits for it; resultStatus must
        // then be "6001".
        Promise paid = new Promise();
        js("pay", "app_id=1&biz_content=x", paid);
        until(() -> paid.resolved);
        assertEquals("6001", ((WritableMap) paid.value).getString("resultStatus"));
    }

    @Test
    public void weChatIsNotInstalledAndItsPayResultResolvesThePendingPromise() throws Exception {
        Promise supported = new Promise();
        js("isSupported", supported);
        assertEquals(false, supported.value);

        // The order needs all seven keys; each is set to "1".
        js("registerApp", "wx0000000000000000");
        WritableMap order = new WritableMap();
        for (String key : new String[]{"appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "paySign"}) {
            order.putString(key, "1");
        }
        Promise pay = new Promise();
        // weChatPay keeps the promise pending until a pay result comes.
        js("weChatPay", order, pay);
        js("opneMiniprogram", "gh_0", "", 0);
        PayResp resp = new PayResp();
        resp.errCode = -2;
        WXPayEntryActivity entry = Robolectric.setupActivity(WXPayEntryActivity.class);
        // The pay result delivered to WXPayEntryActivity resolves the pending promise with its
        // errCode of -2 and finishes the entry screen.
        entry.onResp(resp);
        assertEquals(-2, ((WritableMap) pay.value).get("errCode"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void coinChangeAndNewbeeExitReachJs() throws Exception {
        // The coin-change call and the EventBus post reach JS in the order made: the coin event
        // first, then the exit event.
        js("notifiCoinChange");
        EventBus.getDefault().post(new NewbeeExitEvent());
        List<Object[]> events = events();
        assertEquals("mEventCoinChange", events.get(0)[0]);
        assertEquals("mEventNewbeeExit", events.get(1)[0]);
    }

    @Test
    public void shareGoesThroughUmeng() throws Exception {
        Map<String, String> qq = new HashMap<>();
        qq.put("openid", "qq-1");
        // Marks QQ as installed with an openid, so doShare goes as far as the share.
        UMShareAPI.setInstalledForTest(SHARE_MEDIA.QQ, qq);
        js("doShare", "QQ", "http://127.0.0.1:8686/share.png");
        assertEquals("生成图片中，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertEquals(SHARE_MEDIA.QQ, UMShareAPI.getLastShareForTest().getPlatform());
        assertEquals(Infomation.shareText, UMShareAPI.getLastShareForTest().getText());
        // Undoes the installed setting made above.
        UMShareAPI.setInstalledForTest(SHARE_MEDIA.QQ, null);
    }

    @Test
    public void heartbeatStartsAndStopsTheOnlineService() throws Exception {
        // Clears the list of started services first, so the next started service is the one the
        // call started.
        shadowOf(app()).clearStartedServices();
        js("heartbeatService");
        assertEquals(OnlineStateService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        js("heartbeatUnService");
        assertEquals(OnlineStateService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void downloadApkAsksPermissionEnqueuesAndInstallsWhenComplete() throws Exception {
        // As on a device: public folders under the external storage root, the FileProvider's
        // root; FileProvider keeps the roots of the first test in this JVM.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Clears FileProvider's static sCache, so its roots are worked out again from the external
        // storage folder set above.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        js("downloadAPK", "http://127.0.0.1:8686/app.apk", "app.apk");
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(mIndex).getLastRequestedPermission().requestedPermissions);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gives the permission and delivers the result with request code 0, after which exactly
        // one download is enqueued.
        mIndex.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("http://127.0.0.1:8686/app.apk", shadowOf(request).getUri().toString());
        // The request is marked successful and the APK file is created where the install expects
        // it, before the broadcast is sent.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper();

        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent opens the APK with its package-archive MIME type through the
        // FileProvider authority shown.
        assertEquals("com.qcrs.fdj.fileProvider", install.getData().getAuthority());
        // the download's end is heard once
        shadowOf(app()).clearNextStartedActivities();
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void joinAndQuitGroupCallBack() throws Exception {
        // The callbacks are called asynchronously with a single true; until waits for each.
        Callback joined = new Callback();
        js("joinGroup", "1", joined);
        until(() -> !joined.invocations.isEmpty());
        assertArrayEquals(new Object[]{true}, joined.invocations.get(0));
        Callback left = new Callback();
        js("quitGroup", "1", left);
        until(() -> !left.invocations.isEmpty());
        assertArrayEquals(new Object[]{true}, left.invocations.get(0));
        // stopRecord and delayStopRecord are only called; any exception would fail the test.
        js("stopRecord", "1");
        js("delayStopRecord", "1");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void txVideoPlaysOnlyWithUrlAndPlayAndTellsJs() throws Exception {
        // The ThemedReactContext wraps the current React context with mIndex, which the view
        // managers need to create views.
        ThemedReactContext context = new ThemedReactContext(App.sReactInstanceManager.getCurrentReactContext(), mIndex);
        ViewManager<DanmakuView> danmaku = App.sReactInstanceManager.getViewManager("RCTDanmakuView");
        DanmakuView danmakuView = danmaku.createView(context);
        danmaku.updateProperty(danmakuView, "text", "来了");
        assertEquals(Collections.singletonList("来了"), danmakuView.getDanmakuTexts());
        ViewManager<View> manager = App.sReactInstanceManager.getViewManager("RCTTXVideo");
        View video = manager.createView(context);
        // This list is read after the property updates below, so the test relies on it filling as
        // events are sent.
        List<Object[]> sent = context.sentToJS(RCTEventEmitter.class);

        // With play true but a null URL, nothing is sent to JS.
        manager.updateProperty(video, "play", true);
        manager.updateProperty(video, "url", null);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.emptyList(), sent);
        // Setting a URL while play is true sends topChange with code 2004; setting play to false
        // afterwards sends code 2006.
        manager.updateProperty(video, "url", "rtmp://127.0.0.1/live/1");
        ShadowLooper.idleMainLooper();
        manager.updateProperty(video, "play", false);
        ShadowLooper.idleMainLooper();
        assertEquals(2, sent.size());
        assertEquals("topChange", sent.get(0)[1]);
        assertEquals(2004, ((WritableMap) sent.get(0)[2]).get("code"));
        assertEquals(2006, ((WritableMap) sent.get(1)[2]).get("code"));
    }

    // ------------------------------------------------------------------ as JS would

    private static void js(String method, Object... args) throws Exception {
        // Calls the method of "NativeModule" by name with the given arguments, then idles the main
        // looper so any UI work it posted runs.
        App.sReactInstanceManager.callNativeMethod("NativeModule", method, args);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Passes a new Callback as the only argument and returns the first argument of its first call;
     * the getter must call back before js returns, or get(0) throws.
     */
    private static Object answer(String getter) throws Exception {
        Callback callback = new Callback();
        js(getter, callback);
        return callback.invocations.get(0)[0];
    }

    /**
     * Each entry holds the event name at index 0 and its payload at index 1.
     */
    private static List<Object[]> events() {
        return App.sReactInstanceManager.getCurrentReactContext().sentToJS(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    }

    private static Activity current() {
        return App.sReactInstanceManager.getCurrentReactContext().getCurrentActivity();
    }

    /**
     * Values are put into the JSON as they are, so they must not contain quotes or backslashes;
     * slide_pic is always empty.
     */
    private static String slide(String url, String content, String target) {
        return "{\"slide_pic\":\"\",\"slide_url\":\"" + url + "\",\"slide_content\":\"" + content + "\",\"jump_target\":\"" + target + "\"}";
    }

    /**
     * The Robolectric application, whose shadow records started activities, started services and
     * granted permissions.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
