/*
 * Stand-in for Umeng's ShareAction: a chainable share of text and an image to one platform.
 * share() ends through UMShareAPI: "not installed" (2008) unless a test marked the platform
 * installed, then onResult, and the share is kept for the test (UMShareAPI.getLastShareForTest).
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity mActivity;
    private String mText;
    private UMImage mMedia;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        mMedia = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        UMShareAPI.get(mActivity).share(this, mPlatform, mListener);
    }

    public String getText() {
        return mText;
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }
}
