/*
 * Fills the recent-catches list: each row shows a circular avatar, a nickname and the catch time,
 * plus play and share buttons that report the row's item and position to one listener.
 */
package cn.ralvefen.cranemachine.game.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.game.bean.RoomHistoryBean;

/**
 * 最近抓中列表：玩家、时间，播放和分享按钮
 */
public class RecentCatchAdapter<T extends RoomHistoryBean.DataBean> extends BaseRecyclerAdapter<T> {
    /**
     * Used only to reach the activity for Glide image loading.
     */
    private final Fragment mFragment;
    /**
     * Must be set before any row is tapped, because both click handlers call it without a null
     * check.
     */
    private OnClickItemShareListener<T> mListener;

    /**
     * Receives the row's item and its position at bind time for the share and play buttons.
     */
    public interface OnClickItemShareListener<T> {
        void OnClickItemShare(T item, int position);

        void onClickItemPlay(T item, int position);
    }

    public RecentCatchAdapter(Fragment fragment) {
        mFragment = fragment;
    }

    public void setOnClickItemShareListener(OnClickItemShareListener<T> listener) {
        mListener = listener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_recent_catch;
    }

    @Override
    protected void onBind(CommonHolder holder, final T item, final int position) {
        // Loads the avatar url into the iv_avatar view, cropped to a circle.
        GlideUtil.loadCircleImg(mFragment.getActivity(), item.avatar, holder.<ImageView>getView(R.id.iv_avatar));
        holder.<TextView>getView(R.id.tv_name).setText(item.user_nicename);
        holder.<TextView>getView(R.id.tv_time).setText(item.ctime);
        // The listeners are set again on every bind, so a recycled row always reports its current
        // item and position.
        holder.getView(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickItemPlay(item, position);
            }
        });
        holder.getView(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnClickItemShare(item, position);
            }
        });
    }
}
