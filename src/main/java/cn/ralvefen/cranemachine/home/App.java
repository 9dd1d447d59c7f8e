/*
 * Runs once when the process starts and fills static holders, so code without a Context can reach
 * the app, a main-thread Handler and the shared React instance manager. It also initializes the
 * preference, resource, file, device and IM helpers with this application. All these statics stay
 * null until onCreate has run.
 */
package cn.ralvefen.cranemachine.home;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.ralvefen.commonlibrary.utils.PrefUtil;
import cn.ralvefen.commonlibrary.utils.ResUtil;
import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.rn.ReactPackageRegister;
import cn.ralvefen.cranemachine.utils.Device;
import cn.ralvefen.cranemachine.utils.FileUtil;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;

import java.util.Arrays;

import standin.im.ImClient;

/**
 * The Application: sets up what the rest of the app reads without a Context.
 */
public class App extends Application {

    public static ReactInstanceManager sReactInstanceManager;

    private static App sApp;
    private static Handler sUiHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        // Bound to the main looper, so runnables posted from any thread run on the UI thread.
        sUiHandler = new Handler(Looper.getMainLooper());
        PrefUtil.init(this);
        ResUtil.init(this);
        FileUtil.init(this);
        Device.init(this);
        ImClient.init(Urls.getBaseUrl());
        sReactInstanceManager = new ReactInstanceManager(this, Arrays.<ReactPackage>asList(new ReactPackageRegister()));
    }

    public static App getApp() {
        return sApp;
    }

    /**
     * Casts the given context's application context. Throws ClassCastException if that application
     * is not an App.
     */
    public static App getAppContext(Context context) {
        return (App) context.getApplicationContext();
    }

    public static Handler getUiHandler() {
        return sUiHandler;
    }
}
