/*
 * Wraps one TXLivePusher and passes start, pause, resume and stop straight to it. The view is used
 * here only for visibility and for teardown.
 */
package cn.ralvefen.cranemachine.txlive;

import android.text.TextUtils;
import android.view.View;

import cn.ralvefen.liteavsdk.widget.LiveVideoView;

import com.tencent.rtmp.TXLivePusher;

/**
 * 自己的推流
 */
public class TXPushItem {
    private final LiveVideoView mVideoView;
    private final TXLivePusher mPusher;

    public TXPushItem(LiveVideoView videoView, boolean pureAudio) {
        mVideoView = videoView;
        mPusher = new TXLivePusher(videoView.getContext());
    }

    public void tryPush(String url) {
        // A null or empty url is ignored, so nothing is started.
        if (!TextUtils.isEmpty(url)) {
            mPusher.startPusher(url);
        }
    }

    public void tryStopPush() {
        mPusher.stopPusher();
    }

    public void pausePush() {
        mPusher.pausePusher();
    }

    public void resumePush() {
        mPusher.resumePusher();
    }

    public void showRoot(boolean show) {
        mVideoView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void destroyPush() {
        // Stops pushing, then destroys the inner video view.
        mPusher.stopPusher();
        mVideoView.getVideoView().onDestroy();
    }
}
