/*
 * Runs the system ping command every PERIOD_SECONDS on an RxJava interval. The blocking ping()
 * runs on the io scheduler, and each result moves to the main thread before reaching the listener.
 * startPing() first disposes any running subscription, so at most one schedule exists. The
 * listener is read on each result, so it can be replaced while pinging.
 */
package cn.ralvefen.cranemachine.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Pings a host every few seconds with the system's ping on a background thread and reports the
 * round trip in ms on the main thread; an unreachable host reports UNREACHABLE_MS.
 */
public class NetPing {

    public static final float UNREACHABLE_MS = 9999f;
    private static final long PERIOD_SECONDS = 3;
    /**
     * Captures the number after "time=": "time=23.4 ms" yields "23.4".
     */
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+)");

    private final String mHost;
    private PingListener mPingListener;
    private Disposable mDisposable;

    public interface PingListener {
        void onReturnPing(float ms);
    }

    public NetPing(String host) {
        mHost = host;
    }

    public void setPingListener(PingListener pingListener) {
        mPingListener = pingListener;
    }

    public void startPing() {
        stopPing();
        // Initial delay 0, so the first ping starts at once, then one follows every 3 seconds.
        mDisposable = Observable.interval(0, PERIOD_SECONDS, TimeUnit.SECONDS, Schedulers.io())
                .map(new Function<Long, Float>() {
                    @Override
                    public Float apply(Long tick) {
                        return ping();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Float>() {
                    @Override
                    public void accept(Float ms) {
                        if (mPingListener != null) {
                            mPingListener.onReturnPing(ms);
                        }
                    }
                });
    }

    public void stopPing() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    private float ping() {
        try {
            // One echo request (-c 1) waiting up to 2 seconds for a reply (-W 2); the arguments go
            // as an array, so no shell is involved.
            Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-W", "2", mHost});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher m = TIME.matcher(line);
                    if (m.find()) {
                        // The first matching line wins: "23.4" is returned as 23.4f.
                        return Float.parseFloat(m.group(1));
                    }
                }
            } finally {
                // Destroyed in every case, so no ping process is left behind.
                process.destroy();
            }
        } catch (Exception e) {
            // no ping program or no answer: unreachable
        }
        // Also reached when no output line holds a time, as when the host does not answer.
        return UNREACHABLE_MS;
    }
}
