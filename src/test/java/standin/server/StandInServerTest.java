package standin.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.home.CommonProto;
import cn.ralvefen.cranemachine.home.bean.HomeHotBean;
import cn.ralvefen.cranemachine.home.bean.IndexListBean;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.mine.bean.GetInfoBean;
import cn.ralvefen.cranemachine.mine.network.MineNetWorkHttp;
import cn.ralvefen.cranemachine.utils.helper.PushHelper;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.im.ImClient;

@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    private final WrapHttpProtocol mHttp = new WrapHttpProtocol();

    @Before
    public void setUp() throws Exception {
        StandInServer.start(8686);
        StandInServer.reset();
    }

    @Test
    public void guestTokenServesGetInfoAndUnknownTokenIsExpired() throws Exception {
        LoginBean login = mHttp.rxPost(Urls.GUEST_LOGIN_URL, form("device", "d1"), LoginBean.class).blockingFirst();
        UserHelper.get().saveToken(login.data.token);
        Result<GetInfoBean> info = new Result<>();
        MineNetWorkHttp.get().getInfo(login.data.id, info);
        assertEquals(login.data.id, info.await().data.id);
        // A new guest starts with 100 coins, sent as a string.
        assertEquals("100", info.value.data.coin);

        UserHelper.get().saveToken("unknown");
        Result<GetInfoBean> expired = new Result<>();
        MineNetWorkHttp.get().getInfo(login.data.id, expired);
        expired.await();
        // An unknown token ends in onFailed with code 700. await returns null in that case, so the
        // code is read from the Result.
        assertEquals(700, expired.code);
    }

    @Test
    public void pushTokenIsUploadedOncePerUser() throws Exception {
        LoginBean login = mHttp.rxPost(Urls.GUEST_LOGIN_URL, form("device", "d1"), LoginBean.class).blockingFirst();
        UserHelper.get().saveUserInfo(login);
        UserHelper.get().saveToken(login.data.token);
        // The test sleeps 500 ms and idles the main looper before reading the uploaded flag,
        // giving the upload's answer time to arrive.
        PushHelper.get().setDeviceToken("dt1");
        PushHelper.get().uploadDeviceToken();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertTrue(PushHelper.get().isPushTokenUploaded());

        PushHelper.get().setDeviceToken("dt2");
        PushHelper.get().uploadDeviceToken();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // A second token for a user already uploaded is not sent, so the server still holds dt1.
        assertEquals("dt1", StandInServer.users.get(login.data.id).pushToken);
        // Clears the flag and the session so they don't carry into other tests.
        PushHelper.get().clearUploadStatus();
        UserHelper.get().logout();
    }

    @Test
    public void registeredMailLoginWithWrongPasswordFails() throws Exception {
        mHttp.rxPost(Urls.GET_MAILCODE_URL, form("email", "a@b.cn", "action", "register"), BaseBean.class).blockingFirst();
        // The register code is read from the server's own record instead of from a mail.
        String code = StandInServer.lastMailCode("a@b.cn");
        mHttp.rxPost(Urls.MAIL_REGIST_URL, form("user_login", "a@b.cn", "user_pass", "secret1", "code", code), LoginBean.class).blockingFirst();

        Result<LoginBean> login = new Result<>();
        // The callback form of post is used so the failure text lands in Result.error.
        mHttp.post(Urls.MAIL_LOGIN_URL, form("user_login", "a@b.cn", "user_pass", "wrong"), LoginBean.class, login);
        login.await();
        assertEquals("密码错误", login.error);
    }

    @Test
    public void wawaListPagesByCategory() throws Exception {
        List<Integer> sizes = new ArrayList<>();
        for (int page = 1; page <= 3; page++) {
            Result<IndexListBean> list = new Result<>();
            CommonProto.get().indexList(page, 10, 1, list);
            // With 10 per page, pages 1 to 3 give 10, 2 and 0, so the list holds 12 items and page
            // 3 lies past the end.
            sizes.add(list.await().data.size());
        }
        assertEquals("[10, 2, 0]", sizes.toString());
    }

    @Test
    public void filesItNamesAreServedFromItsOwnAddress() throws Exception {
        Result<HomeHotBean> hot = new Result<>();
        CommonProto.get().homeHot(hot);
        HomeHotBean.DataBean.SlideBean slide = hot.await().data.slide.get(0);
        Result<IndexListBean> list = new Result<>();
        CommonProto.get().indexList(1, 10, 1, list);
        // Each named URL must lie under the base URL plus "static/". Its bytes must equal the file
        // at the same relative path under stubs/standin/server, read from the tests' working
        // directory: for example, base + "static/a.png" is compared with
        // stubs/standin/server/static/a.png.
        for (String url : new String[]{slide.slide_pic, slide.slide_url, list.await().data.get(0).gifticon}) {
            assertTrue(url, url.startsWith(Urls.getBaseUrl() + "static/"));
            // A plain OkHttpClient fetches the file, and try-with-resources closes the response.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, response.code());
                assertArrayEquals(Files.readAllBytes(Paths.get("stubs/standin/server", url.substring(Urls.getBaseUrl().length()))), response.body().bytes());
            }
        }
    }

    @Test
    public void roomGroupHearsAudienceEnter() throws Exception {
        LoginBean a = mHttp.rxPost(Urls.GUEST_LOGIN_URL, form("device", "a"), LoginBean.class).blockingFirst();
        LoginBean b = mHttp.rxPost(Urls.GUEST_LOGIN_URL, form("device", "b"), LoginBean.class).blockingFirst();
        final List<String> heard = new ArrayList<>();
        ImClient.init(Urls.getBaseUrl());
        // a joins IM with the tim_uid and tim_pwd from its login answer.
        ImClient.get().login(a.data.tim_uid, a.data.tim_pwd);
        // Group id and text are joined so that one startsWith checks both.
        ImClient.get().addMessageListener((group, sender, text) -> heard.add(group + text));
        Result<Void> joined = new Result<>();
        ImClient.get().joinGroup("101", new ImClient.Callback() {
            @Override
            public void onSuccess() {
                joined.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                joined.onFailed(code, new ErrorMsgException(code, desc));
            }
        });
        // onError also ends this wait, through onFailed.
        joined.await();

        mHttp.rxPost(Urls.URL_ROOM, form("service", "Room.joinRoom", "room_id", "101", "token", b.data.token), BaseBean.class).blockingFirst();
        // Polls up to 300 × 10 ms, about 3 s. If nothing came, heard.get(0) below throws instead
        // of failing the assertion.
        for (int i = 0; i < 300 && heard.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(heard.toString(), heard.get(0).startsWith("101{\"type\":3,\"user_id\":\"" + b.data.id + "\""));
    }

    private static HttpParams form(String... pairs) {
        HttpParams params = new HttpParams();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /** A callback whose answer the test waits for, idling the main looper. */
    private static class Result<T> implements HttpProtocol.Callback<T> {
        /**
         * Set by onSuccess. It stays null after a failure, where code and error hold the answer
         * instead.
         */
        T value;
        int code;
        String error;
        boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onFailed(int code, ErrorMsgException e) {
            this.code = code;
            error = e.getMessage();
            done = true;
        }

        /**
         * Waits up to 500 × 10 ms, about 5 s, then asserts that an answer came. It returns value
         * even after a failure, when that value is null.
         */
        T await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(done);
            return value;
        }
    }
}
