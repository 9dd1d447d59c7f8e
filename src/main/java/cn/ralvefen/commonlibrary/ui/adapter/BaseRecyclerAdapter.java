/*
 * Keeps the items in the adapter's own list, and subclasses supply only a layout per view type and
 * a bind step. setNewData replaces that list and appendData adds to it, each followed by a full
 * refresh. onCreateViewHolder inflates the layout from getItemLayoutId and wires a click on the
 * whole row. onBindViewHolder then hands the item at each position to onBind.
 */
package cn.ralvefen.commonlibrary.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of items, one layout per item, with an item click listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.CommonHolder> {

    /**
     * Filled by copying from the lists passed in, so later changes to a caller's list don't reach
     * the adapter until set or append is called again.
     */
    private final List<T> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, CommonHolder holder, int position);
    }

    public static class CommonHolder extends RecyclerView.ViewHolder {

        public CommonHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // Unchecked cast: the type the caller expects must match the view with that id, or a
            // ClassCastException comes where the result is assigned; an id not in the row returns
            // null.
            return (V) itemView.findViewById(id);
        }
    }

    @LayoutRes
    protected abstract int getItemLayoutId(int viewType);

    protected abstract void onBind(CommonHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setNewData(List<T> data) {
        // Clearing and then reusing appendData means a null list leaves the adapter empty and
        // still refreshes it.
        mData.clear();
        appendData(data);
    }

    public void appendData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        // Refreshes every row even when items were only appended, so all visible rows are bound
        // again.
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public CommonHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        final CommonHolder holder = new CommonHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at creation, because the holder
                // is reused for other items; NO_POSITION during a pending update or removal skips
                // the call.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(parent, holder, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        onBind(holder, getItem(position), position);
    }
}
