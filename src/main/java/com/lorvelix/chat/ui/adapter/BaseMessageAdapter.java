package com.lorvelix.chat.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.holder.MessageBinder;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat list adapter whose rows are MessageGroups. The view type of a row is its group type; each
 * holder class names the types it binds in its @ViewHolder annotation.
 */
public abstract class BaseMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SparseArray<Class<? extends MessageBinder>> typeHolders = new SparseArray<>();

    protected Context context;
    protected List<MessageGroup> groups = new ArrayList<>();

    public BaseMessageAdapter(Context context) {
        this.context = context;
        List<Class<? extends MessageBinder>> holderClasses = getHolderClasses();
        if (holderClasses != null) {
            for (Class<? extends MessageBinder> clazz : holderClasses) {
                ViewHolder holder = clazz.getAnnotation(ViewHolder.class);
                if (holder != null) {
                    for (int type : holder.type()) {
                        typeHolders.put(type, clazz);
                    }
                }
            }
        }
    }

    protected abstract List<Class<? extends MessageBinder>> getHolderClasses();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder that was built for an unmapped type (the text fallback) still binds.
        Class<? extends MessageBinder> clazz = typeHolders.get(getItemViewType(position));
        if ((clazz == null || clazz.isInstance(holder)) && holder instanceof MessageBinder) {
            ((MessageBinder) holder).bind(getGroup(position), position, this);
        }
    }

    public List<MessageGroup> getItems() {
        return groups;
    }

    public MessageGroup getGroup(int position) {
        return position >= 0 && position < groups.size() ? groups.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        return groups.get(position).getGroupType();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
