/*
 * Runs one game from start to stop while ScreenRecordManager records it, and checks that the video
 * reaches the game history. A guest logs in over HTTP, a game starts in room 109, recording begins
 * with a MediaProjection built by the test, a grab is sent, and the video bytes are written to the
 * cache file that stopRecord uses. The test then polls the room history until the first entry has
 * a video URL, and downloads that URL to compare the bytes.
 */
package cn.ralvefen.cranemachine.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;

import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.base.http.WrapHttpProtocol;
import cn.ralvefen.cranemachine.game.GameProto;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.login.bean.LoginBean;
import cn.ralvefen.cranemachine.utils.FileUtil;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecordManagerTest {

    @After
    public void tearDown() {
        // Logs out after the test so the saved token and user info do not carry over.
        UserHelper.get().logout();
    }

    /**
     * Robolectric's MediaRecorder writes no file, so the test writes the recording's bytes itself.
     */
    @Test
    public void aGameIsRecordedUntilStoppedAndItsVideoGoesIntoTheCatch() throws Exception {
        StandInServer.start(8686);
        StandInServer.reset();
        Context context = RuntimeEnvironment.getApplication();
        // FileUtil is set up with the application context before getCacheDir is called below.
        FileUtil.init(context);
        HttpParams guest = new HttpParams();
        guest.put("device", "d");
        // blockingFirst waits for the login answer, so the token is saved before any game call
        // needs it.
        LoginBean login = new WrapHttpProtocol().rxPost(Urls.GUEST_LOGIN_URL, guest, LoginBean.class).blockingFirst();
        UserHelper.get().saveToken(login.data.token);
        UserHelper.get().saveUserInfo(login);

        // room 109's prize is where the claw starts
        String gameId = GameProto.get().rx_room_game_start("109", 1).blockingFirst().data.id;
        // The room id and game id given here must match those given to stopRecord, and they form
        // the file name below.
        ScreenRecordManager.getInstance().record("109", gameId, projection(context), true);
        GameProto.get().rx_room_game_cmd("109", Cmd.GRAB).blockingFirst();
        // The file is named "109_" + gameId + ".mp4" inside temp_video, the place stopRecord is
        // expected to read from.
        File file = new File(FileUtil.getCacheDir("temp_video", true), "109_" + gameId + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ScreenRecordManager.getInstance().stopRecord("109", gameId, true);

        String url = "";
        // Polls at most 100 times with 20 ms between tries, about two seconds in all, until the
        // first history entry has a video URL; if none comes, the url stays empty and the request
        // below fails.
        for (int i = 0; i < 100 && url.isEmpty(); i++) {
            Thread.sleep(20);
            url = GameProto.get().rxRoomHistory("109").blockingFirst().data.get(0).getVideoUrl();
        }
        try (Response video = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, video.code());
            // The downloaded body must be exactly the three bytes written above.
            assertArrayEquals(new byte[]{1, 2, 3}, video.body().bytes());
        }
    }

    /**
     * Builds a MediaProjection without a real screen capture, by reflection on its (Context,
     * IMediaProjection) constructor.
     */
    private static MediaProjection projection(Context context) throws Exception {
        // The proxy answers false to methods returning boolean and null to all others; a method
        // returning another primitive type would fail when null is unboxed.
        IMediaProjection impl = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class[]{IMediaProjection.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        return MediaProjection.class.getConstructor(Context.class, IMediaProjection.class).newInstance(context, impl);
    }
}
