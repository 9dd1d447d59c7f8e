/*
 * Full-screen Activity that hosts a React Native screen chosen by the "router" extra, passing
 * "info", the base URL, token and uid as initial props. Every instance joins a static set, so
 * removeAllActivity can finish them all. The "Index" screen also starts OnlineStateService and
 * stops it in onDestroy. Lifecycle, back and menu-key events go to App.sReactInstanceManager, and
 * this Activity also receives the storage permission result that resumes RNDownloadManager's
 * download.
 */
package cn.ralvefen.cranemachine.rn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import cn.ralvefen.cranemachine.Urls;
import cn.ralvefen.cranemachine.home.App;
import cn.ralvefen.cranemachine.home.service.OnlineStateService;
import cn.ralvefen.cranemachine.record.callback.RequestRecordCallback;
import cn.ralvefen.cranemachine.utils.helper.UserHelper;

import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.HashSet;
import java.util.Observer;
import java.util.Set;

public class ReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    public ReactRootView mReactRootView;
    private Observer mTextMsgObserver;

    private static final int OVERLAY_PERMISSION_REQ_CODE = 4369;
    //上下文
    private static Activity sContext;

    private Intent mOnLineServiceIntent = null;
    private RequestRecordCallback mRecordCallback;
    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mMediaProjection;
    /**
     * Filled in onCreate and emptied in onDestroy, so it holds the live instances across the whole
     * process.
     */
    private static Set<Activity> allActivities = new HashSet<>();

    /**
     * finish() only schedules destruction, so each onDestroy, and its remove call, runs later on
     * the main thread rather than during this loop. clear() then empties the set at once.
     */
    public static void removeAllActivity() {
        if (allActivities != null) {
            synchronized (allActivities) {
                for (Activity act : allActivities) {
                    act.finish();
                }
            }
        }

        if (allActivities != null) {
            allActivities.clear();
        }
    }

    /**
     * A router extra is required, because onCreate and onDestroy call equals on it.
     */
    public static void open(Activity activity, String router, String info) {
        Intent intent = new Intent(activity, ReactActivity.class);
        intent.putExtra("router", router);
        intent.putExtra("info", info);
        activity.startActivity(intent);
    }


    public void exitApp() {
        sContext = this;
        sContext.finish();
    }

    public String getRouter() {
        return getIntent().getStringExtra("router");
    }

    public String getInfo() {
        return getIntent().getStringExtra("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allActivities.add(this);
        // MediaProjectionManager exists only from API 21, so below that the field stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        mReactRootView = new ReactRootView(this);
        Bundle bundle = new Bundle();
        bundle.putString("BASE_URL", Urls.getBaseUrl());
        bundle.putString("info", getInfo());
        bundle.putString("token", UserHelper.get().getToken());
        bundle.putString("uid", UserHelper.get().getId());
        mReactRootView.startReactApplication(App.sReactInstanceManager, getRouter(), bundle);
        // Only the "Index" screen owns the online-state service, and onDestroy checks the same
        // condition to stop it.
        if (getRouter().equals("Index")) {
            mOnLineServiceIntent = new Intent(this, OnlineStateService.class);
            startService(mOnLineServiceIntent);
        }
        setContentView(mReactRootView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    // SYSTEM_ALERT_WINDOW permission not granted...
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 0 is the one RNDownloadManager.updateApp uses. The download resumes only if the
            // first permission was granted, and a denial does nothing.
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    RNDownloadManager.downloadApk();
                }
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MediaProjection getMediaProjection() {
        return mMediaProjection;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React calls this when JS does not handle back. It goes to super directly, because this
        // class's onBackPressed would hand the event to React again.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (App.sReactInstanceManager != null) {
            App.sReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (App.sReactInstanceManager != null) {
            // Registers this Activity as the handler React falls back to for back presses.
            App.sReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        allActivities.remove(this);
        // Mirrors the check in onCreate, so only the Index screen stops the service it started.
        if (getRouter().equals("Index")) {
            if (mOnLineServiceIntent != null) {
                stopService(mOnLineServiceIntent);
                mOnLineServiceIntent = null;
            }
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (App.sReactInstanceManager != null) {
            App.sReactInstanceManager.onHostDestroy(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (App.sReactInstanceManager != null) {
            // Back presses go to React first, and unhandled ones come back through
            // invokeDefaultOnBackPressed.
            App.sReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the React developer options dialog when a manager exists, and
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_MENU && App.sReactInstanceManager != null) {
            App.sReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
