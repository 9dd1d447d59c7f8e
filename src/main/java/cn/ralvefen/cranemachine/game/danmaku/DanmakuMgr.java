/*
 * Passes texts to a danmaku view, with the line limit taken from initConfig and applied when the
 * view is set. Call order matters: initConfig, then setDanmakuView, then add, pause, resume and
 * destroy.
 */
package cn.ralvefen.cranemachine.game.danmaku;

import android.content.Context;
import android.support.annotation.DimenRes;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Hands texts to a danmaku view, at most the configured number of lines at once.
 */
public class DanmakuMgr {

    private final Context mContext;
    private int mMaxLines;
    private IDanmakuView mDanmakuView;

    public DanmakuMgr(Context context) {
        mContext = context;
    }

    /** Line spacing and overlap prevention are the view's own business here. */
    public void initConfig(int maxLines, @DimenRes int lineSpace, boolean preventOverlapping) {
        // Only maxLines is kept, and it takes effect only in a later setDanmakuView.
        mMaxLines = maxLines;
    }

    public void setDanmakuView(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
        // If initConfig has not been called, the limit passed here is 0.
        danmakuView.setMaximumLines(mMaxLines);
    }

    public void addDanmaku(String text, @DimenRes int textSize, boolean live) {
        // textSize is a dimension resource, turned into a size with getDimension.
        mDanmakuView.addDanmaku(text, mContext.getResources().getDimension(textSize));
    }

    public void pause() {
        mDanmakuView.pause();
    }

    public void resume() {
        mDanmakuView.resume();
    }

    public void destroy() {
        // Releases the view; this manager keeps no other resources.
        mDanmakuView.release();
    }
}
