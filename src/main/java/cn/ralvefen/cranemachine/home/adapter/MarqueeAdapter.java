/*
 * Binds notices for the home screen's scrolling marquee, one notice's content per row.
 */
package cn.ralvefen.cranemachine.home.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.bean.NewNotice;
import cn.ralvefen.cranemachine.home.widget.MarqueeRecyclerView;

/**
 * The notices running through the marquee.
 */
public class MarqueeAdapter<T extends NewNotice> extends BaseRecyclerAdapter<T> {

    public MarqueeAdapter(Context context, MarqueeRecyclerView recyclerView) {
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_marquee;
    }

    /**
     * Casts itemView directly, so the root of item_marquee must be a TextView or binding throws
     * ClassCastException.
     */
    @Override
    protected void onBind(CommonHolder holder, T item, int position) {
        ((TextView) holder.itemView).setText(item.content);
    }
}
