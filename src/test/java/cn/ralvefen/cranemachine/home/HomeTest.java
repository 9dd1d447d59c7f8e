/*
 * Drives HomeActivity and TestActivity under Robolectric against the server on port 8686, with a
 * fresh guest login before each test. Network answers come on other threads, so waitFor sleeps and
 * idles the main looper until a condition holds. Helpers count list items, click list rows, wait
 * for the list and banner, and make one server request fail for a while by swapping its handler.
 * Each test then checks what the user would see: list pages, banner links, the balance, tab
 * switching, the wake lock and back-press exit. tearDown keeps idling for a short time so late
 * answers land before the next reset.
 */
package cn.ralvefen.cranemachine.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.PowerManager;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.base.CoinChangeEvent;
import cn.ralvefen.cranemachine.home.activity.BannerDetailActivity;
import cn.ralvefen.cranemachine.home.activity.HomeActivity;
import cn.ralvefen.cranemachine.home.activity.HomeFragment;
import cn.ralvefen.cranemachine.home.activity.TestActivity;
import cn.ralvefen.cranemachine.home.service.OnlineStateService;
import cn.ralvefen.cranemachine.login.LoginNetWorkHttp;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.activity.InvitationCodeActivity;
import cn.ralvefen.cranemachine.mine.activity.MineFragment;
import cn.ralvefen.cranemachine.rn.RNFragment;
import cn.ralvefen.cranemachine.rn.ReactActivity;
import cn.ralvefen.cranemachine.utils.helper.ImeTagHelper;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;
import cn.ralvefen.cranemachine.utils.helper.WordFilter;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import master.flame.danmaku.ui.widget.DanmakuView;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // The server is reset before login, so each test gets a new guest and default data such as
        // a balance of 100.
        StandInServer.start(8686);
        StandInServer.reset();
        login();
    }

    /** Lets the screens' last requests end before the next test resets the server. */
    @After
    public void tearDown() throws InterruptedException {
        // Runs 25 rounds of 20 ms, about half a second, idling each time so answers already
        // arriving are handled while this test's data still exists.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        UserHelper.get().logout();
    }

    /** A new guest, kept as the app keeps a login. */
    public static LoginBean login() {
        // Logging out first makes the guest login request go out without an old token.
        UserHelper.get().logout();
        LoginBean bean = LoginNetWorkHttp.get().rxGuestLogin("1.0").blockingFirst();
        UserHelper.get().saveUserInfo(bean);
        UserHelper.get().saveToken(bean.data.token);
        return bean;
    }

    /**
     * Public and static so other tests can use it: up to 200 rounds of 20 ms, about 4 s, idling
     * the main looper each round so answers posted there are applied.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Until closed, the server answers this request with an error, as a failing network would. */
    @SuppressWarnings("unchecked")
    public static AutoCloseable failing(String path, String key) throws Exception {
        // HANDLERS is private in StandInServer, so reflection reads it to keep the handler now
        // registered for this request.
        Field field = StandInServer.class.getDeclaredField("HANDLERS");
        field.setAccessible(true);
        // Handlers are keyed by path, a space, then key; if none is registered, null is saved and
        // put back on close.
        StandInServer.Handler handler = ((Map<String, StandInServer.Handler>) field.get(null)).get(path + " " + key);
        StandInServer.handle(path, key, r -> {
            throw new StandInServer.Fail("网络错误");
        });
        // The returned closer puts the saved handler back, so a try-with-resources block limits
        // the failure to that block.
        return () -> StandInServer.handle(path, key, handler);
    }

    /** Waits for the home list and banner. */
    public static void loaded(HomeActivity home) throws InterruptedException {
        // Ready means ten list items and an adapter on the ViewPager that the Banner holds as its
        // first child.
        waitFor(() -> count(home, R.id.recycler_view) == 10 && ((ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0)).getAdapter() != null);
    }

    private static int count(HomeActivity home, int id) {
        RecyclerView.Adapter adapter = ((RecyclerView) home.findViewById(id)).getAdapter();
        // -1 when no adapter is set yet, so a wait for a count such as 10 or 0 can't pass before
        // the list exists.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static void clickItem(HomeActivity home, int id, int position) {
        RecyclerView list = home.findViewById(id);
        // Scrolling first and idling lays out the row; findViewHolderForAdapterPosition returns
        // null for rows not laid out.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsCategoriesPagesToTheEndAndLoadsPhrases() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Besides the list of ten and two categories, waits for the phrase tags and the word
        // filter to load, since both come from the server at start.
        waitFor(() -> count(home, R.id.recycler_view) == 10 && count(home, R.id.recycler_view_type) == 2
                && ImeTagHelper.get().getTags() != null && WordFilter.get().filtString("你个笨蛋").equals("你个**"));
        assertEquals(6, ImeTagHelper.get().getTags().size());

        // The fourth item is one whose tap shows the buhuozhong_wanqitajiqiba toast instead of
        // opening a room.
        clickItem(home, R.id.recycler_view, 3);
        assertEquals(home.getString(R.string.buhuozhong_wanqitajiqiba), ShadowToast.getTextOfLatestToast());

        ((AppBarLayout) home.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        ShadowLooper.idleMainLooper();
        TwinklingRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        // One load-more adds two items, 10 to 12; the next shows no_more_data.
        refresh.startLoadMore();
        waitFor(() -> count(home, R.id.recycler_view) == 12);
        refresh.startLoadMore();
        waitFor(() -> home.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));

        // Picking the second category replaces the list with its three items.
        clickItem(home, R.id.recycler_view_type, 1);
        waitFor(() -> count(home, R.id.recycler_view) == 3);

        // with the category list failing, loading more still asks for the list and ends
        ShadowToast.reset();
        try (AutoCloseable ignored = failing("/appapi/", "Home.wawaCategory")) {
            refresh.startLoadMore();
            waitFor(() -> home.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void bannerTapOpensItsDetail() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Banner banner = home.findViewById(R.id.banner);
        waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);

        // The first banner page opens BannerDetailActivity, which loads the page URL under the
        // base URL.
        banner.getPage(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BannerDetailActivity.class.getName(), intent.getComponent().getClassName());
        WebView web = Robolectric.buildActivity(BannerDetailActivity.class, intent).setup().get().findViewById(R.id.webView);
        assertEquals(Urls.getBaseUrl() + "static/activity.html", shadowOf(web).getLastLoadedUrl());

        // The second page carries HTML that the detail screen loads as data rather than as a URL.
        banner.getPage(1).performClick();
        intent = shadowOf(home).getNextStartedActivity();
        web = Robolectric.buildActivity(BannerDetailActivity.class, intent).setup().get().findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("新手福利"));
    }

    @Test
    public void coinChangeUpdatesTheBalanceAndButtonsOpenTheirPages() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        TextView coin = home.findViewById(R.id.text_coin);
        // 100 is the balance the server gives a new guest.
        waitFor(() -> "100".equals(coin.getText().toString()));
        // Create and resume each ask for the balance: let both answers arrive before the change.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // The server's user data is changed under its lock, as its request threads read it too.
        synchronized (StandInServer.LOCK) {
            StandInServer.users.get(UserHelper.get().getId()).coin = 555;
        }
        // The event makes the screen ask for the balance again and show 555.
        EventBus.getDefault().post(new CoinChangeEvent());
        waitFor(() -> "555".equals(coin.getText().toString()));

        // Drops any activity started earlier so each loop round reads the one its own click
        // started.
        shadowOf(home).getNextStartedActivity();
        // Each row is a view id and the router extra expected; null means InvitationCodeActivity,
        // which carries no router extra.
        Object[][] buttons = {{R.id.image_coin_add, "MyCoinsRecharge"}, {R.id.linear_coin, "MyCoinsRecharge"}, {R.id.image_rank, "Rank"}, {R.id.tv_invite, null}};
        for (Object[] button : buttons) {
            home.findViewById((int) button[0]).performClick();
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(button[1] == null ? InvitationCodeActivity.class.getName() : ReactActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(button[1], intent.getStringExtra("router"));
        }
    }

    @Test
    public void opensSignThenTabsSwitchAndDoubleBackExits() throws Exception {
        HomeActivity home;
        // the server answers nothing until each tab is left
        synchronized (StandInServer.LOCK) {
            home = Robolectric.setupActivity(HomeActivity.class);
            // Starting the home screen also opens the Sign page in ReactActivity.
            Intent sign = shadowOf(home).getNextStartedActivity();
            assertEquals(ReactActivity.class.getName(), sign.getComponent().getClassName());
            assertEquals("Sign", sign.getStringExtra("router"));
            assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof HomeFragment);
            // The first tab starts OnlineStateService; leaving it stops the service.
            assertEquals(OnlineStateService.class.getName(), shadowOf(home.getApplication()).getNextStartedService().getComponent().getClassName());

            home.findViewById(R.id.radio_doll).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(OnlineStateService.class.getName(), shadowOf(home.getApplication()).getNextStoppedService().getComponent().getClassName());
            assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof RNFragment);
            // Each tab sets its own status bar colour.
            assertEquals(Color.parseColor("#ff8dac"), home.getWindow().getStatusBarColor());

            home.findViewById(R.id.radio_mine).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof MineFragment);
            assertEquals(home.getResources().getColor(R.color.common_pink), home.getWindow().getStatusBarColor());

            home.findViewById(R.id.radio_home).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof HomeFragment);
        }
        // Only after the lock is released can the server answer, so the list and banner load here.
        loaded(home);

        // The first back press only shows the text49 toast; a second one right after finishes the
        // activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.text49), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void screenIsKeptOnUntilHomeStopsAfterAPauseAndResume() throws Exception {
        // setup() takes a wake lock that stays held through pause and resume and is released only
        // on stop.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        home.pause().resume().pause().stop();
        assertFalse(lock.isHeld());
        // The list and banner still arrive after the stop.
        loaded(home.get());
    }

    @Test
    public void testScreenAddsADanmakuPerSend() {
        // Each tap on btn_send adds one danmaku text, so two taps leave two.
        TestActivity test = Robolectric.setupActivity(TestActivity.class);
        test.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        test.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((DanmakuView) test.findViewById(R.id.danmaku_view)).getDanmakuTexts().size());
    }
}
