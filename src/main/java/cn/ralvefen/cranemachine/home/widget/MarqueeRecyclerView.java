/*
 * Scrolls by itself by reposting one Runnable on the view's own queue every FRAME_MS. start() and
 * stop() add and remove that single callback.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A horizontal list that runs by itself between start() and stop(), from its first item again
 * once the last one has passed.
 */
public class MarqueeRecyclerView extends RecyclerView {

    /**
     * With 2 px per step, a 30 ms delay gives roughly 67 px per second.
     */
    private static final long FRAME_MS = 30;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (canScrollHorizontally(1)) {
                scrollBy(2, 0);
            } else {
                // At the end it jumps straight back to item 0 instead of scrolling backwards.
                scrollToPosition(0);
            }
            postDelayed(this, FRAME_MS);
        }
    };

    public MarqueeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Removing first means repeated start() calls never queue two steps, which would double
        // the speed.
        stop();
        postDelayed(mStep, FRAME_MS);
    }

    public void stop() {
        removeCallbacks(mStep);
    }
}
