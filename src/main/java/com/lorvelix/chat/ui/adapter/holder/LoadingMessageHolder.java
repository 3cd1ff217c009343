/*
 * Backs the loading row of the message list; it only casts the item view to LoadingMessageView,
 * and bind changes nothing, so the row shows whatever the view draws by itself.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.holder.view.LoadingMessageView;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;

@ViewHolder(type = 1)
public class LoadingMessageHolder extends BaseMessageHolder {

    private LoadingMessageView loadingView;

    public LoadingMessageHolder(View itemView) {
        super(itemView);
        loadingView = (LoadingMessageView) itemView;
    }

    @Override
    public void bind(MessageGroup messageGroup, int position, BaseMessageAdapter adapter) {

    }
}
