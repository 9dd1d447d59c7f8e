/*
 * Stand-in for TwinklingRefreshLayout's IHeaderView (the library is not served): the header shown
 * while a refresh runs.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {

    View getView();

    void startAnim();

    void reset();
}
