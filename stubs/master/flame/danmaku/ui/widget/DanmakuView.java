/*
 * Stand-in for DanmakuFlameMaster's DanmakuView: a View that keeps the texts it is given and draws
 * the latest of them, one per line up to the maximum lines, with Canvas.drawText. No scrolling:
 * while paused or hidden it keeps taking texts but doesn't redraw.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

public class DanmakuView extends View implements IDanmakuView {

    private final List<String> mTexts = new ArrayList<>();
    private final List<Float> mTextSizes = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMaximumLines = 1;
    private boolean mPaused;
    private boolean mShown = true;

    public DanmakuView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    public void addDanmaku(String text, float textSize) {
        // Every text is kept until release, however many are added; the library drops each item
        // once it has left the screen.
        mTexts.add(text);
        mTextSizes.add(textSize);
        redraw();
    }

    @Override
    public void setMaximumLines(int lines) {
        mMaximumLines = lines;
        redraw();
    }

    @Override
    public void pause() {
        mPaused = true;
    }

    @Override
    public void resume() {
        mPaused = false;
        redraw();
    }

    @Override
    public void show() {
        mShown = true;
        redraw();
    }

    @Override
    public void hide() {
        mShown = false;
        invalidate();
    }

    @Override
    public void release() {
        // The view goes on taking texts after release here; the library's release stops its
        // drawing thread, so it needs prepare again.
        mTexts.clear();
        mTextSizes.clear();
        invalidate();
    }

    public List<String> getDanmakuTexts() {
        return mTexts;
    }

    private void redraw() {
        if (!mPaused && mShown) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShown) {
            return;
        }
        float y = 0;
        for (int i = Math.max(0, mTexts.size() - mMaximumLines); i < mTexts.size(); i++) {
            mPaint.setTextSize(mTextSizes.get(i));
            y += mTextSizes.get(i) * 1.2f;
            canvas.drawText(mTexts.get(i), 0, y, mPaint);
        }
    }
}
