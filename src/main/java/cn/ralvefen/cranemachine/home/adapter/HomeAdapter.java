/*
 * Binds each home-list machine to a row. The row shows the prize picture through Glide tied to the
 * fragment, the prize name, the price in coins and a status label.
 */
package cn.ralvefen.cranemachine.home.adapter;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.bean.IndexListBean;

import com.bumptech.glide.Glide;

/**
 * The home list's machines: prize picture, name, price per game and state.
 */
public class HomeAdapter<T extends IndexListBean.DataBean> extends BaseRecyclerAdapter<T> {

    /**
     * Indexed by status: 0 is restocking, 1 is free and 2 is playing. Status must be 0, 1 or 2,
     * since any other value makes the lookup in onBind throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] STATUS = {R.string.home_status_restocking, R.string.home_status_free, R.string.home_status_playing};

    private final Fragment mFragment;

    public HomeAdapter(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_home;
    }

    @Override
    protected void onBind(CommonHolder holder, T item, int position) {
        // Glide.with(fragment) follows the fragment's lifecycle for this load. default_banner
        // shows until the picture arrives.
        Glide.with(mFragment).load(item.gifticon).placeholder(R.drawable.default_banner).into(holder.<ImageView>getView(R.id.iv_doll));
        holder.<TextView>getView(R.id.tv_doll_name).setText(item.giftname);
        holder.<TextView>getView(R.id.tv_doll_price).setText(mFragment.getString(R.string.home_coin_price, item.spendcoin));
        holder.<TextView>getView(R.id.tv_doll_status).setText(STATUS[item.getStatus()]);
    }
}
