/*
 * Holder for view type 2 that makes the whole failed-send row clickable, removing the row's
 * entries through the adapter when tapped.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.SendFailedMessageView;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;

/**
 * 消息发送失败
 */
@ViewHolder(type = 2)
public class SendFailedHolder extends BaseMessageHolder {

    private SendFailedMessageView sendFailedView;

    public SendFailedHolder(View itemView) {
        super(itemView);
        sendFailedView = (SendFailedMessageView)itemView;
    }

    @Override
    public void bind(MessageGroup data, int position, BaseMessageAdapter adapter) {
        // A new listener is set on every bind, replacing the previous one and capturing the
        // position just bound.
        sendFailedView.setOnClickListener(new SendFailedClickListener(this,adapter,position));
    }


}
