/*
 * Wraps a LiteAV TXCloudVideoView created in code and filling the frame in both directions.
 * Layouts can inflate this view through its AttributeSet constructor, and callers reach the player
 * surface through getVideoView.
 */
package cn.ralvefen.liteavsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 直播画面，内含LiteAV的视频控件
 */
public class LiveVideoView extends FrameLayout {
    private final TXCloudVideoView mVideoView;

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new TXCloudVideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TXCloudVideoView getVideoView() {
        return mVideoView;
    }
}
