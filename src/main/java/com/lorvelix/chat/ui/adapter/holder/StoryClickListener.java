/*
 * Handles a tap on a story message: it fetches the story list for the message from the chat
 * adapter, reports the tap to that adapter, and then launches the story pager at the adapter's
 * story position, using the holder's context.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

import com.lorvelix.chat.ui.adapter.BaseMessageAdapter;
import com.lorvelix.chat.ui.adapter.BaseChatAdapter;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;

import java.util.ArrayList;

/**
 * A tap opens the story pager. This happens only when the adapter is a BaseChatAdapter; with
 * any other adapter the tap does nothing.
 */
class StoryClickListener implements View.OnClickListener {
    final StoryMessageViewHolder holder;
    final BaseMessageAdapter listener;
    final QdBaseMsg msg;

    StoryClickListener(StoryMessageViewHolder holder, BaseMessageAdapter listener, QdBaseMsg msg) {
        this.holder = holder;
        this.listener = listener;
        this.msg = msg;
    }

    @Override
    public void onClick(View v) {
        if (null != listener && listener instanceof BaseChatAdapter) {
            BaseChatAdapter chatAdapter = (BaseChatAdapter) listener;
            ArrayList<StoryInfo> storyInfos = chatAdapter.getStoryInfos(msg);
            ((BaseChatAdapter) listener).onStoryClick(msg);
            // storyPosition is read only after onStoryClick(msg) has run, so whatever that call
            // leaves in the field is the index the pager opens at.
            StoryFinalPagerActivity.startListAt(holder.context, storyInfos, chatAdapter.storyPosition);
        }
    }
}
