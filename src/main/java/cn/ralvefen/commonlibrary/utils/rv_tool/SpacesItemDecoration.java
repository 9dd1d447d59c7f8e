/*
 * Gives each grid cell fixed offsets so the cells are spaced apart.
 */
package cn.ralvefen.commonlibrary.utils.rv_tool;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Gaps in a grid: wSpace between columns, hSpace below each row and above the first. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mWSpace;
    private final int mHSpace;
    private final int mSpanCount;

    private SpacesItemDecoration(int wSpace, int hSpace, int spanCount) {
        mWSpace = wSpace;
        mHSpace = hSpace;
        mSpanCount = spanCount;
    }

    public static SpacesItemDecoration newInstance(int wSpace, int hSpace, int spanCount) {
        return new SpacesItemDecoration(wSpace, hSpace, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter positions below spanCount form the first row and get top space as well; e.g.
        // with 3 columns, positions 0 to 2.
        int top = parent.getChildAdapterPosition(view) < mSpanCount ? mHSpace : 0;
        // Half the column gap on each side adds up to wSpace between neighbours; e.g. wSpace 20
        // gives 10 + 10 between cells, and the outer columns keep 10 at the list's edges.
        outRect.set(mWSpace / 2, top, mWSpace / 2, mHSpace);
    }
}
