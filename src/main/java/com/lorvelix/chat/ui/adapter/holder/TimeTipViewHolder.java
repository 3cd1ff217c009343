/*
 * Shows a time divider row (view type 0) by writing each item's formatted timestamp into the title
 * view; with several items the last one's text remains.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.TimeTipMessageView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.entity.TimeTipMsg;

@ViewHolder(type = 0)
public class TimeTipViewHolder extends BaseMessageHolder {
    private static final String TAG = TimeTipViewHolder.class.getSimpleName();

    private TimeTipMessageView timeTipView;
    private Context context;

    public TimeTipViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.timeTipView = (TimeTipMessageView) itemView;
    }

    @Override
    public void bind(MessageGroup group, int position, BaseMessageAdapter adapter) {
        for(IItemData itemData: group.getItems()){
            // Every item is cast to TimeTipMsg with no null or type check, so the group must hold
            // only time tips.
            bindTimeTip((TimeTipMsg) itemData);
        }
    }

    private void bindTimeTip(final TimeTipMsg msg) {
        // When the view has no title view the bind does nothing.
        if (timeTipView.getTimeTitleView() != null) {
            timeTipView.getTimeTitleView().setText(msg.getTimestamp(context));
        }
    }
}
