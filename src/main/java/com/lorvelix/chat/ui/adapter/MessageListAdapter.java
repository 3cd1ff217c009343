/*
 * Message list adapter that turns view type codes into holders and keeps the inherited groups
 * list. getHolderClasses names the holder classes for the special rows. onCreateViewHolder builds
 * a holder around a new view for each type code. prependItems and replaceItems reshape groups for
 * earlier pages and for full reloads. Neither method notifies the RecyclerView, so callers have to
 * trigger the refresh themselves.
 */
package com.lorvelix.chat.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.holder.BaseMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.LoadingMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.MessageBinder;
import com.lorvelix.chat.ui.adapter.holder.SendFailedHolder;
import com.lorvelix.chat.ui.adapter.holder.SenderNicknameHolder;
import com.lorvelix.chat.ui.adapter.holder.SnapshotMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.TimeTipViewHolder;
import com.lorvelix.chat.ui.adapter.holder.TxtMessageViewHolder;
import com.lorvelix.chat.ui.adapter.holder.view.LoadingMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.SendFailedMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.SenderNicknameMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.SnapshotMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.TimeTipMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.TxtWithEmojiMessageView;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseMessageAdapter {
    private static final String TAG = MessageListAdapter.class.getSimpleName();

    private Context context;

    public MessageListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected List<Class<? extends MessageBinder>> getHolderClasses() {
        List<Class<? extends MessageBinder>> list = new ArrayList<Class<? extends MessageBinder>>();
        list.add(TimeTipViewHolder.class);
        list.add(LoadingMessageHolder.class);
        list.add(SendFailedHolder.class);
        list.add(SenderNicknameHolder.class);
        list.add(SnapshotMessageHolder.class);
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LogUtils.log("Single", "viewType >>> " + type);
        BaseMessageHolder holder = null;
        // Codes 0 to 3 and 17 get their own holder and view. Any other code falls through to the
        // text-with-emoji holder, so an unmatched type still renders as text.
        switch (type) {
            case 0:
                holder = new TimeTipViewHolder(parent.getContext(), new TimeTipMessageView(parent.getContext()));
                break;
            case 1:
                holder = new LoadingMessageHolder(new LoadingMessageView(parent.getContext()));
                break;
            case 2:
                holder = new SendFailedHolder(new SendFailedMessageView(parent.getContext()));
                break;
            case 3:
                holder = new SenderNicknameHolder(parent.getContext(), new SenderNicknameMessageView(parent.getContext()));
                break;
            case 17:
                holder = new SnapshotMessageHolder(parent.getContext(), new SnapshotMessageView(parent.getContext()));
                break;
            default:
                holder = new TxtMessageViewHolder(parent.getContext(), new TxtWithEmojiMessageView(parent.getContext()));
                break;
        }
        return holder;
    }

    public void prependItems(List<MessageGroup> items) {
        // drop the leading loading item before prepending
        if (!groups.isEmpty() && groups.get(0).getGroupType() == 1) {
            // Only a single leading group of type 1 is removed, and only when groups is not empty.
            groups.remove(0);
        }
        // Inserting at index 0 from the last item down keeps the batch in its original order. For
        // example, items a, b, c are inserted as c, then b, then a, which leaves a, b, c ahead of
        // the old first group.
        for (int i = items.size() - 1; i >= 0; i--) {
            groups.add(0, items.get(i));
        }
    }

    public void replaceItems(List<MessageGroup> items) {
        // The existing groups list is emptied and refilled in place rather than replaced with
        // items.
        groups.clear();
        groups.addAll(items);
    }

}
