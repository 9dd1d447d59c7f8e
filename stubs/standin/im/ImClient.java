/*
 * Stands in for the Tencent IM client (its native SDK is not served): log in, join and quit a
 * group, send a group text, and receive group texts, through the stand-in server's relay (/im/).
 * Callbacks and the message listener run on the main thread.
 */
package standin.im;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImClient {

    public interface Callback {
        void onSuccess();

        void onError(int code, String desc);
    }

    public interface MessageListener {
        void onNewMessage(String groupId, String senderId, String text);
    }

    private static final ImClient sInstance = new ImClient();

    private final OkHttpClient mClient = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<MessageListener> mListeners = new CopyOnWriteArrayList<>();
    private static String sBaseUrl;
    private volatile String mUid;

    public static ImClient get() {
        return sInstance;
    }

    /** The server's address, ending in "/". */
    public static void init(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    /** Blocks until logged in; throws IOException with the server's reason when refused. */
    public void login(String uid, String sig) throws IOException {
        call("login", uid, "sig", sig, "", "");
        mUid = uid;
        // Messages arrive by polling the relay over HTTP rather than over the SDK's own push
        // connection. After a failed poll it waits one second before retrying. The thread ends
        // only when a later login sets a different uid, or when that wait is interrupted.
        Thread poller = new Thread(() -> poll(uid), "im-poll");
        poller.setDaemon(true);
        poller.start();
    }

    public void joinGroup(String group, Callback callback) {
        async(callback, "join", "group", group, "", "");
    }

    public void quitGroup(String group, Callback callback) {
        async(callback, "quit", "group", group, "", "");
    }

    /** The callback may be null. */
    public void sendText(String group, String text, Callback callback) {
        async(callback, "send", "group", group, "text", text);
    }

    public void addMessageListener(MessageListener listener) {
        mListeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        mListeners.remove(listener);
    }

    private void poll(String uid) {
        while (uid.equals(mUid)) {
            try {
                for (JsonElement e : call("poll", uid, "", "", "", "").getAsJsonArray()) {
                    JsonObject msg = e.getAsJsonObject();
                    mMainHandler.post(() -> {
                        for (MessageListener listener : mListeners) {
                            listener.onNewMessage(msg.get("group").getAsString(), msg.get("from").getAsString(), msg.get("text").getAsString());
                        }
                    });
                }
            } catch (IOException e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    private void async(Callback callback, String action, String k1, String v1, String k2, String v2) {
        String uid = mUid;
        mExecutor.execute(() -> {
            try {
                if (uid == null) {
                    throw new ImException(6014, "未登录");
                }
                call(action, uid, k1, v1, k2, v2);
                if (callback != null) {
                    mMainHandler.post(callback::onSuccess);
                }
            } catch (IOException e) {
                int code = e instanceof ImException ? ((ImException) e).code : -1;
                if (callback != null) {
                    mMainHandler.post(() -> callback.onError(code, e.getMessage()));
                }
            }
        });
    }

    /** Posts to the relay and returns the answer's data. */
    private JsonElement call(String action, String uid, String k1, String v1, String k2, String v2) throws IOException {
        FormBody.Builder form = new FormBody.Builder().add("uid", uid);
        if (!k1.isEmpty()) {
            form.add(k1, v1);
        }
        if (!k2.isEmpty()) {
            form.add(k2, v2);
        }
        Request request = new Request.Builder().url(sBaseUrl + "im/" + action).post(form.build()).build();
        try (Response response = mClient.newCall(request).execute()) {
            JsonObject answer = new Gson().fromJson(response.body().string(), JsonObject.class);
            int code = answer.get("code").getAsInt();
            if (code != 0) {
                throw new ImException(code, answer.get("msg").getAsString());
            }
            return answer.get("data");
        }
    }

    /** A refusal by the relay, with its code. */
    public static class ImException extends IOException {
        public final int code;

        ImException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
