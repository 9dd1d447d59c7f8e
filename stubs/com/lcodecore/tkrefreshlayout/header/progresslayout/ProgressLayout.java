/*
 * Stand-in for TwinklingRefreshLayout's ProgressLayout: a header with a spinner in the first of its
 * colours, shown only while a refresh runs.
 */
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class ProgressLayout extends FrameLayout implements IHeaderView {

    private final ProgressBar mProgressBar;

    public ProgressLayout(Context context) {
        super(context);
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void setColorSchemeResources(int... colorResIds) {
        // Tints the spinner with only the first colour, unlike the library's header, which cycles
        // through every colour given.
        mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(colorResIds[0])));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startAnim() {
        setVisibility(VISIBLE);
    }

    @Override
    public void reset() {
        setVisibility(GONE);
    }
}
