/*
 * Builds a POST body from OkGo HttpParams and sends it over one shared OkHttp client. Any non-2xx
 * status or I/O failure becomes an ErrorMsgException. execute is the single entry point, and
 * buildBody picks an empty form, a url-encoded form or a multipart form from what params holds.
 * execute blocks the calling thread until the whole answer body is read.
 */
package cn.ralvefen.commonlibrary.http.protocol;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;

import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts forms (multipart when a file is among the parameters) through OkHttp.
 */
public class HttpProtocol {

    /** Code given to onFailed when no answer came: network or parse failure. */
    public static final int CODE_NETWORK = -1;

    /**
     * Shared by every instance so connections are pooled once. A connect over 10 s or a read
     * stalled over 30 s ends in an IOException, which execute reports as CODE_NETWORK.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public interface Callback<T> {
        void onSuccess(T t);

        void onFailed(int code, ErrorMsgException e);
    }

    /**
     * Posts synchronously and returns the answer's body.
     */
    protected String execute(String url, HttpParams params) throws ErrorMsgException {
        Request request = new Request.Builder().url(url).post(buildBody(params)).build();
        try (Response response = sClient.newCall(request).execute()) {
            // Any status outside 200–299 becomes an exception whose code is that status, and the
            // body is not read; e.g. a 502 answer gives code 502 and message "HTTP 502".
            if (!response.isSuccessful()) {
                throw new ErrorMsgException(response.code(), "HTTP " + response.code());
            }
            // string() reads the whole body into memory, and try-with-resources closes the
            // response afterwards on every path.
            return response.body().string();
        } catch (IOException e) {
            // Covers connection failures, timeouts and a body cut off while it is being read.
            throw new ErrorMsgException(CODE_NETWORK, e.getMessage());
        }
    }

    private static RequestBody buildBody(HttpParams params) {
        if (params == null) {
            return new FormBody.Builder().build();
        }
        // Without files a url-encoded form is enough; any file forces multipart, and then the
        // plain parameters become parts too.
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : params.fileParamsMap.entrySet()) {
            File file = e.getValue();
            // Each file becomes a part named by its key, with the file's own name as filename and
            // a generic binary type; the file's bytes are read when the request is written, not
            // here.
            multipart.addFormDataPart(e.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return multipart.build();
    }
}
