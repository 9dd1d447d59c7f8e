/*
 * Shows chat items in a RecyclerView, with each row a single TextView made in code that reads
 * name, colon, space, message, in list order.
 */
package cn.ralvefen.cranemachine.game.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvefen.cranemachine.game.model.intfc.MessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间消息列表，每条显示为“名字: 消息”
 */
public class MessageAdapter<T extends MessageItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> mData = new ArrayList<>();

    public MessageAdapter(RecyclerView recyclerView) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout is inflated; the anonymous subclass exists only because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For example, a name of Ann and a message of hi show as "Ann: hi".
        T item = mData.get(position);
        ((TextView) holder.itemView).setText(item.getName() + ": " + item.getMessage());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
