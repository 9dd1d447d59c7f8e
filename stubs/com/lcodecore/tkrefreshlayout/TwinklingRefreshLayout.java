/*
 * Stand-in for TwinklingRefreshLayout: a FrameLayout around a target view. A pull down while the
 * target is at its top calls startRefresh(), a pull up while it is at its bottom startLoadMore();
 * tests may call them too. Each calls the listener once when enabled and nothing runs yet, until
 * finishRefreshing()/finishLoadmore(). The header floats over the content while refreshing;
 * over-scroll bounce and float mode change nothing here.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private final int mPullDistance;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private IHeaderView mHeaderView;
    private View mTargetView;
    private RefreshListenerAdapter mListener;
    private float mDownY;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setEnableOverScroll(boolean enable) {
    }

    public void setFloatRefresh(boolean floatRefresh) {
    }

    public void setHeaderView(IHeaderView headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView.getView());
        }
        mHeaderView = headerView;
        addView(headerView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setTargetView(View targetView) {
        mTargetView = targetView;
    }

    public void startRefresh() {
        if (mEnableRefresh && !mRefreshing && !mLoadingMore && mListener != null) {
            mRefreshing = true;
            if (mHeaderView != null) {
                mHeaderView.startAnim();
            }
            mListener.onRefresh(this);
        }
    }

    public void startLoadMore() {
        if (mEnableLoadmore && !mRefreshing && !mLoadingMore && mListener != null) {
            mLoadingMore = true;
            mListener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        mRefreshing = false;
        if (mHeaderView != null) {
            mHeaderView.reset();
        }
    }

    public void finishLoadmore() {
        mLoadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            // A refresh or load-more starts as soon as one move passes the distance, before the
            // finger lifts, and the event still reaches the children; the library starts it on
            // release past the header's height.
            if (dy > mPullDistance && !canScroll(-1)) {
                startRefresh();
            } else if (dy < -mPullDistance && !canScroll(1)) {
                startLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canScroll(int direction) {
        // With no target view set, nothing counts as scrollable, so any pull starts one; the
        // library falls back to its first child.
        return mTargetView != null && mTargetView.canScrollVertically(direction);
    }
}
