/*
 * Renders machine categories as plain text rows and marks the one whose id equals the shared
 * HomeTypeBean.selectId.
 */
package cn.ralvefen.cranemachine.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.bean.HomeTypeBean;

/**
 * The machine categories; the one of HomeTypeBean.selectId is highlighted.
 */
public class HomeTypeAdapter<T extends HomeTypeBean> extends BaseRecyclerAdapter<T> {

    private final Context mContext;

    public HomeTypeAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_home_type;
    }

    @Override
    protected void onBind(CommonHolder holder, T item, int position) {
        TextView name = (TextView) holder.itemView;
        name.setText(item.name);
        // The selected row is common_pink and the others are opaque gray 0xFF666666. Changing
        // selectId only recolors rows that are bound again afterwards, so the adapter must be
        // refreshed.
        name.setTextColor(item.id == HomeTypeBean.selectId ? ContextCompat.getColor(mContext, R.color.common_pink) : 0xFF666666);
    }
}
