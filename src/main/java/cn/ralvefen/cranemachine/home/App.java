package cn.ralvefen.cranemachine.home;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.ralvefen.commonlibrary.utils.PrefUtil;
import cn.ralvefen.commonlibrary.utils.ResUtil;

/**
 * The Application: sets up what the rest of the app reads without a Context.
 */
public class App extends Application {

    private static App sApp;
    private static Handler sUiHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        sUiHandler = new Handler(Looper.getMainLooper());
        PrefUtil.init(this);
        ResUtil.init(this);
    }

    public static App getAppContext(Context context) {
        return (App) context.getApplicationContext();
    }

    public static Handler getUiHandler() {
        return sUiHandler;
    }
}
