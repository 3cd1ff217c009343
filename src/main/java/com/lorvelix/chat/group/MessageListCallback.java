/*
 * Handles the first page of group messages: the response replaces pendingMsgs and msgList and is
 * turned into grouped display items. A runnable posted to the main thread then passes these items
 * to the view.
 */
package com.lorvelix.chat.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.chat.message.ChatMessageListBuilder;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.utils.LogUtils;

import java.util.List;

class MessageListCallback implements ResponseCallback {

    final GroupMessageListPresenter model;

    MessageListCallback(GroupMessageListPresenter model) {
        this.model = model;
    }

    @Override
    public void onError(Object error) {
        // A failed load shows as a null page does.
        onResp(null);
    }

    @Override
    public void onResp(Object response) {
        LogUtils.log("Group", "mMessageAdapterData >>> " + (model.displayList != null ? model.displayList.size() : 0));

        // The old display list is cleared in place before any outcome, so the failure path shows
        // an empty list.
        if (model.displayList != null && !model.displayList.isEmpty()) {
            model.displayList.clear();
        }

        if (response != null) {
            model.pendingMsgs = (List) response;
            model.msgList.clear();
            model.msgList.addAll(model.pendingMsgs);
            if (model.pendingMsgs != null) {
                // Fewer than 20 messages sets loading to true: 12 gives true, 20 or more gives
                // false; the flag goes to the list builder and the view.
                if (model.pendingMsgs.size() < 20) {
                    model.loading = true;
                } else {
                    model.loading = false;
                }
                List<MessageGroup> groups = ChatMessageListBuilder.buildGroupMsgList(model.pendingMsgs, model.loading);
                model.displayList = ChatMessageListBuilder.groupComplexMsgs(groups);
                groups.clear();
                // Posted rather than called so the view is updated on the main thread.
                ThreadUtils.postOnMain(new MessageListShowRunnable(this));
            } else {
                ThreadUtils.postOnMain(new ListShowEmptyRunnable(this));
            }
        } else {
            ThreadUtils.postOnMain(new ListShowFailedRunnable(this));
        }
    }
}
