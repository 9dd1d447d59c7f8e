/*
 * Stand-in for Tencent LiteAV's TXLivePusher (camera/microphone capture pushed to a stream url;
 * no device here). It keeps its state: url, pushing, paused, muted.
 */
package com.tencent.rtmp;

import android.content.Context;

public class TXLivePusher {

    private String mUrl;
    private boolean mPushing;
    private boolean mPaused;
    private boolean mMute;

    public TXLivePusher(Context context) {
    }

    /** 0 = started. */
    public int startPusher(String url) {
        // Any url, even null, is taken and gives 0; the SDK returns a negative code for an invalid
        // one.
        mUrl = url;
        mPushing = true;
        mPaused = false;
        return 0;
    }

    public void stopPusher() {
        mPushing = false;
        mPaused = false;
    }

    public void pausePusher() {
        mPaused = true;
    }

    public void resumePusher() {
        mPaused = false;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public boolean isPushing() {
        return mPushing && !mPaused;
    }

    public String getPushUrl() {
        return mUrl;
    }

    public boolean isMute() {
        return mMute;
    }
}
