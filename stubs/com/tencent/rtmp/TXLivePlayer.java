/*
 * Stand-in for Tencent LiteAV's TXLivePlayer (a live stream decoder and renderer; no pixels here).
 * It keeps its state (url, playing, paused, muted); view, render and cache settings are taken and
 * ignored. It reports PLAY_EVT_PLAY_BEGIN when a play starts and PLAY_EVT_PLAY_END when it stops
 * to its listener, posted on the main thread.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener mListener;
    private String mUrl;
    private boolean mPlaying;
    private boolean mPaused;
    private boolean mMute;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    /** type is the stream kind (5: RTMP with low latency); 0 = started. */
    public int startPlay(String url, int type) {
        mUrl = url;
        mPlaying = true;
        mPaused = false;
        // Any url, even null, gives 0 and BEGIN is posted at once; the SDK returns a negative code
        // for a bad url and reports BEGIN only once playback starts.
        report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        if (mPlaying) {
            mPlaying = false;
            mPaused = false;
            report(TXLiveConstants.PLAY_EVT_PLAY_END);
        }
        return 0;
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public boolean isPlaying() {
        return mPlaying && !mPaused;
    }

    public boolean isMute() {
        return mMute;
    }

    private void report(final int event) {
        final ITXLivePlayListener listener = mListener;
        if (listener != null) {
            mMainHandler.post(() -> listener.onPlayEvent(event, new Bundle()));
        }
    }
}
