/*
 * Native React Native view that plays a stream URL with a Tencent live player rendered into an
 * inflated TXCloudVideoView. The constructor binds the player to the view, applies a fixed low
 * cache time and registers this object as the play listener. The url and play props arrive
 * separately through TXVideoManager and both go to tryPlay, which starts or stops the player.
 * Player event codes are sent to JavaScript, and detaching from the window stops the player and
 * destroys the video view.
 */
package cn.ralvefen.cranemachine.rn;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.ralvefen.cranemachine.R;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 腾讯视频
 */
class TXVideo extends FrameLayout implements ITXLivePlayListener {
    private final TXCloudVideoView mView;
    private final TXLivePlayer mLivePlayer;
    /**
     * Starts empty, with mPlay false, so nothing plays until both props have arrived.
     */
    private String mUrl = "";
    private boolean mPlay = false;

    public TXVideo(Context context) {
        super(context);
        // With attachToRoot true, inflate returns this FrameLayout, so findViewById searches the
        // inflated child layout.
        mView = LayoutInflater.from(context).inflate(R.layout.react_tx_video, this, true).findViewById(R.id.video_view);

        mLivePlayer = new TXLivePlayer(context);
        // 开启直播预览
        mLivePlayer.setPlayerView(mView);

        // 设置直播播放模式
        mLivePlayer.setRenderMode(0);
        mLivePlayer.setRenderRotation(0);
        mLivePlayer.enableHardwareDecode(true);

        TXLivePlayConfig playConfig = new TXLivePlayConfig();
        playConfig.setAutoAdjustCacheTime(false);
        playConfig.setCacheTime(0.01f);
        mLivePlayer.setConfig(playConfig);

        // 播放监听回调
        mLivePlayer.setPlayListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback is stopped before the video view it renders into is destroyed.
        mLivePlayer.stopPlay(true);
        mView.onDestroy();
    }

    public void setUrl(String url) {
        mUrl = url;
        tryPlay();
    }

    public void setPlay(boolean play) {
        mPlay = play;
        tryPlay();
    }

    /**
     * Props arrive one at a time in either order, so each setter re-checks both. Playback starts
     * only when play is true and the URL is set and non-empty; otherwise it stops.
     */
    private void tryPlay() {
        if (mPlay && !TextUtils.isEmpty(mUrl)) {
            mLivePlayer.startPlay(mUrl, 5);
        } else {
            mLivePlayer.stopPlay(false);
        }
    }

    @Override
    public void onPlayEvent(int code, Bundle bundle) {
        // Only the event code is forwarded; the bundle's details are dropped.
        WritableMap event = Arguments.createMap();
        event.putInt("code", code);
        //通过 ReactContext 获取 JsModule 中定义的事件发射器
        ReactContext reactContext = (ReactContext) getContext();
        // React Native delivers "topChange" to the component's onChange handler, keyed by this
        // view's id.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "topChange",
                event);
    }

    /**
     * Network status updates are received but ignored.
     */
    @Override
    public void onNetStatus(Bundle bundle) {

    }
}
