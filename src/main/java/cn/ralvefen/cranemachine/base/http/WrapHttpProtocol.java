/*
 * Adds answer parsing and threading to HttpProtocol.execute. request posts, reads the body as
 * BaseBean to check its code, and on success parses the same body again as the caller's type;
 * every failure ends as an ErrorMsgException. post runs request on a cached thread pool and
 * delivers the result or the failure on the main looper. rxPost wraps request in fromCallable and
 * leaves the threading to the subscriber, e.g. through RxUtil.rxIoMain.
 */
package cn.ralvefen.cranemachine.base.http;

import android.os.Handler;
import android.os.Looper;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.cranemachine.base.BaseBean;
import cn.ralvefen.cranemachine.home.App;
import cn.ralvefen.cranemachine.utils.helper.LoginHelper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.model.HttpParams;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;

/**
 * The app's requests: posts, parses the answer with Gson, and hands a failure answer on as
 * onFailed(code, ErrorMsgException(msg)).
 */
public class WrapHttpProtocol extends HttpProtocol {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_TOKEN_EXPIRED = 700;

    private static final Gson sGson = new Gson();
    /**
     * A cached pool gives each concurrent request its own thread; idle threads are reused and
     * later ended.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread first loads
     * this class.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts on a worker thread; the callback runs on the main thread.
     */
    public <T> void post(final String url, final HttpParams params, final Class<T> type, final Callback<T> callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T bean = request(url, params, type);
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // onSuccess runs on the main thread only after the worker has finished
                            // parsing.
                            callback.onSuccess(bean);
                        }
                    });
                } catch (final ErrorMsgException e) {
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e.getCode(), e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts on the subscribing thread; a failure arrives as an ErrorMsgException.
     */
    public <T> Observable<T> rxPost(final String url, final HttpParams params, final Class<T> type) {
        // Nothing is sent until subscription, and each new subscription sends the request again; a
        // thrown ErrorMsgException reaches onError.
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return request(url, params, type);
            }
        });
    }

    private <T> T request(String url, HttpParams params, Class<T> type) throws ErrorMsgException {
        String body = execute(url, params);
        BaseBean base;
        try {
            // Parsing as BaseBean reads only code and msg; Gson skips the body's other fields
            // here.
            base = sGson.fromJson(body, BaseBean.class);
            if (base != null && base.code == CODE_SUCCESS) {
                // The same body is parsed a second time into the full type; e.g. {"code":0,...}
                // returns here, while {"code":3,"msg":"..."} falls through and is thrown with code
                // 3.
                return sGson.fromJson(body, type);
            }
        } catch (JsonParseException e) {
            // Malformed JSON counts as a network failure, code -1, with Gson's message.
            throw new ErrorMsgException(CODE_NETWORK, e.getMessage());
        }
        // Gson gives null for an empty body, which is reported as a network failure too.
        if (base == null) {
            throw new ErrorMsgException(CODE_NETWORK, "empty answer");
        }
        if (base.code == CODE_TOKEN_EXPIRED) {
            // Runs on the request's thread, not the main one, and the failure is still thrown
            // afterwards, so callers also get code 700 with msg.
            LoginHelper.goLoginAgain(App.getApp(), base.msg);
        }
        // Any other non-zero code reaches the caller with the server's msg as the exception
        // message.
        throw new ErrorMsgException(base.code, base.msg);
    }
}
