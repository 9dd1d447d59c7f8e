/*
 * Stand-in for Umeng's UMShareAPI (sign-in and share through the platforms' apps). No platform app
 * is installed on this device: isInstall answers false, and sign-in, profile and share end in
 * onError with code 2008 ("not installed"). Only a test's own setInstalledForTest marks a
 * platform installed with its profile (keys openid, profile_image_url, screen_name, gender), which
 * walks the success path; it stays so (static) until the test calls it again with profile null.
 * Listeners are called on the main thread after onStart.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> sInstalled = new HashMap<>();
    private static ShareAction sLastShare;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** profile null: not installed again. */
    public static synchronized void setInstalledForTest(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            sInstalled.remove(platform);
        } else {
            sInstalled.put(platform, profile);
        }
        sLastShare = null;
    }

    public static synchronized ShareAction getLastShareForTest() {
        return sLastShare;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return profileOf(platform) != null;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        auth(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        auth(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /** No platform activity ever answers here, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    void share(final ShareAction action, final SHARE_MEDIA platform, final UMShareListener listener) {
        final boolean installed = profileOf(platform) != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (installed) {
                synchronized (UMShareAPI.class) {
                    sLastShare = action;
                }
                listener.onResult(platform);
            } else {
                listener.onError(platform, notInstalled(platform));
            }
        });
    }

    private void auth(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> profile = profileOf(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (profile != null) {
                listener.onComplete(platform, action, new HashMap<>(profile));
            } else {
                listener.onError(platform, action, notInstalled(platform));
            }
        });
    }

    private static synchronized Map<String, String> profileOf(SHARE_MEDIA platform) {
        return sInstalled.get(platform);
    }

    private static Throwable notInstalled(SHARE_MEDIA platform) {
        return new Throwable("错误码：2008 错误信息：没有安装应用 " + platform);
    }
}
