/*
 * Wraps one TXLivePlayer that draws into the LiveVideoView's inner video view. tryPlay records the
 * url and starts it only when not paused, the url is non-empty and nothing is playing. pausePlay
 * blocks starting until resumePlay.
 */
package cn.ralvefen.cranemachine.txlive;

import android.text.TextUtils;
import android.view.View;

import cn.ralvefen.liteavsdk.widget.LiveVideoView;

import com.tencent.rtmp.TXLivePlayer;

/**
 * 一路拉流：播放器和它的画面。暂停后不随刷新重新播放，直到resumePlay
 */
public class TXPlayItem {
    private static final int PLAY_TYPE_LIVE_RTMP = 0;
    private final LiveVideoView mVideoView;
    private final TXLivePlayer mPlayer;
    private String mUrl;
    private boolean mPaused;

    public TXPlayItem(LiveVideoView videoView, int index) {
        mVideoView = videoView;
        mPlayer = new TXLivePlayer(videoView.getContext());
        mPlayer.setPlayerView(videoView.getVideoView());
    }

    public void tryPlay(String url) {
        // Switching to another non-empty url stops the current stream first; an empty url stops
        // nothing.
        if (!TextUtils.isEmpty(url) && !url.equals(mUrl)) {
            mPlayer.stopPlay(true);
        }
        mUrl = url;
        play();
    }

    private void play() {
        // Example: tryPlay("a") starts a; tryPlay("a") again does nothing while a plays;
        // tryPlay("b") stops a and starts b.
        if (!mPaused && !TextUtils.isEmpty(mUrl) && !mPlayer.isPlaying()) {
            mPlayer.startPlay(mUrl, PLAY_TYPE_LIVE_RTMP);
        }
    }

    public void resumePlay() {
        mPaused = false;
        play();
    }

    public void pausePlay() {
        mPaused = true;
        mPlayer.stopPlay(false);
    }

    public void setMute(boolean mute) {
        mPlayer.setMute(mute);
    }

    public void showRoot(boolean show) {
        mVideoView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void destroyPlay() {
        mPlayer.stopPlay(true);
        mVideoView.getVideoView().onDestroy();
    }
}
