/*
 * A horizontal row showing up to four audience avatars and a count label, redrawn from an
 * AudienceAdapter. The adapter and the layout point at each other: setAudienceAdapter links them
 * and redraws, and every later setNewData on the adapter redraws the linked layout. A tap on an
 * avatar reports its position and a tap on the count reports a request for more. Both are reported
 * only if a listener is set.
 */
package cn.ralvefen.cranemachine.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.cranemachine.R;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间围观者：前几位的头像和总人数，点头像或人数回调监听
 */
public class AudienceLayout extends LinearLayout {
    private static final int MAX_AVATARS = 4;
    private AudienceAdapter<?> mAdapter;
    private OnClickAudienceListener mListener;

    public interface OnClickAudienceListener {
        void onClickAudience(AudienceLayout audienceLayout, int position);

        void onClickMoreAudience(AudienceLayout audienceLayout);
    }

    /**
     * Stores the list it is given by reference. getItem throws IndexOutOfBoundsException for
     * positions past the end of the list.
     */
    public static class AudienceAdapter<T> {
        private List<T> mData = new ArrayList<>();
        private int mTotal;
        private AudienceLayout mLayout;

        public T getItem(int position) {
            return mData.get(position);
        }

        public void setNewData(List<T> data, int total) {
            // Null data becomes an empty list, so refresh can always call size().
            mData = data == null ? new ArrayList<T>() : data;
            mTotal = total;
            // Before a layout is linked only the data changes; setAudienceAdapter draws it later.
            if (mLayout != null) {
                mLayout.refresh();
            }
        }
    }

    public AudienceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setAudienceAdapter(AudienceAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.mLayout = this;
        refresh();
    }

    public void setOnClickAudienceListener(OnClickAudienceListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds every child from scratch. It needs mAdapter, so it can only run after an adapter is
     * set.
     */
    private void refresh() {
        removeAllViews();
        // 32 dp in pixels; at density 3.0, for example, each avatar is 96 px square.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mAdapter.mData.size() && i < MAX_AVATARS; i++) {
            final int position = i;
            ImageView avatar = new ImageView(getContext());
            // The placeholder is set first, and items that are not AudienceListBean.DataBean keep
            // it.
            avatar.setImageResource(R.mipmap.room_avatar);
            Object item = mAdapter.getItem(i);
            if (item instanceof AudienceListBean.DataBean) {
                GlideUtil.loadCircleImg(getContext(), ((AudienceListBean.DataBean) item).avatar, avatar);
            }
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickAudience(AudienceLayout.this, position);
                    }
                }
            });
            addView(avatar, new LayoutParams(size, size));
        }
        TextView more = new TextView(getContext());
        // Shows the total passed to setNewData, not the number of avatars drawn.
        more.setText(getResources().getString(R.string.room_audience_more, mAdapter.mTotal));
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickMoreAudience(AudienceLayout.this);
                }
            }
        });
        addView(more);
    }
}
