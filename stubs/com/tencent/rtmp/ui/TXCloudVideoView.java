/*
 * Stand-in for Tencent LiteAV's TXCloudVideoView (LiteAV is native code, not served): the view a
 * player or pusher would render into. No pixels: a plain FrameLayout.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onDestroy() {
    }
}
