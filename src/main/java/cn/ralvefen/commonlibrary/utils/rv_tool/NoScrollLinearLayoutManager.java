/*
 * Stops user drag and fling on a vertical list by reporting that it can't scroll vertically.
 */
package cn.ralvefen.commonlibrary.utils.rv_tool;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** A vertical list the user can't scroll; the code moves it. */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
