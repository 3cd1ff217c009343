/*
 * Holder registered for view type 11 that keeps its item view as a OneVideoMessageView; the
 * constructor's cast requires the adapter to inflate that view class for this type, or holder
 * creation throws ClassCastException.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.OneVideoMessageView;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;

/**
 * 处理视频消息View
 */
@ViewHolder(type = 11)
public class OneVideoMessageHolder extends BaseMessageHolder {

    private OneVideoMessageView videoView;

    public OneVideoMessageHolder(View itemView) {
        super(itemView);
        videoView = (OneVideoMessageView) itemView;
    }

    @Override
    public void bind(MessageGroup data, int position, BaseMessageAdapter adapter) {

    }
}
