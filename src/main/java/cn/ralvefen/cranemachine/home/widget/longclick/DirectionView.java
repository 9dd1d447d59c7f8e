/*
 * Turns a text view into a hold-to-repeat direction key. ACTION_DOWN runs mPulse at once, and each
 * run reposts itself every PULSE_MILLIS until ACTION_UP or ACTION_CANCEL removes it and sends
 * onDirectActionUp. mPulse reads mListener on every run, so swapping or clearing the listener
 * takes effect mid-press.
 */
package cn.ralvefen.cranemachine.home.widget.longclick;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

/**
 * 方向键：按下时回调一次，按住期间每隔一段时间再回调，松开时回调onDirectActionUp
 */
public class DirectionView extends AppCompatTextView {
    /**
     * A 1-second hold calls the listener at 0, 300, 600 and 900 ms: four calls before the up.
     */
    private static final long PULSE_MILLIS = 300;
    private OnDirectClickListener mListener;

    private final Runnable mPulse = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onDirectActionDownOrPulse(DirectionView.this);
            }
            postDelayed(this, PULSE_MILLIS);
        }
    };

    public interface OnDirectClickListener {
        void onDirectActionDownOrPulse(DirectionView directionView);

        void onDirectActionUp(DirectionView directionView);
    }

    public DirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void setOnDirectClickListener(OnDirectClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                // The first pulse runs synchronously and posts the next, so the initial press and
                // the repeats share one path.
                mPulse.run();
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP, so a parent that takes over the gesture still stops the
            // repeats and reports the release.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                removeCallbacks(mPulse);
                if (mListener != null) {
                    mListener.onDirectActionUp(this);
                }
                break;
        }
        // Returns true for every action, including MOVE, and never calls super, so click listeners
        // set on this view are not triggered by touch.
        return true;
    }
}
