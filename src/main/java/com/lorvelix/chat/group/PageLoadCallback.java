/*
 * Handles a further page of group messages that starts at offset. Unlike the first load, the
 * response is appended to msgList rather than replacing it, while pendingMsgs and displayList are
 * replaced by this page alone.
 */
package com.lorvelix.chat.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.chat.message.ChatMessageListBuilder;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.ui.tools.ThreadUtils;

import java.util.List;

class PageLoadCallback implements ResponseCallback {

    final GroupMessageListPresenter model;
    /**
     * Count of messages already loaded, added to the page size for the view: an offset of 20 with
     * 7 new messages gives 27.
     */
    final int offset;

    PageLoadCallback(GroupMessageListPresenter model, int offset) {
        this.model = model;
        this.offset = offset;
    }

    @Override
    public void onResp(Object response) {
        if (response != null) {
            model.pendingMsgs = (List) response;
            model.msgList.addAll(model.pendingMsgs);
            if (model.pendingMsgs != null && !model.pendingMsgs.isEmpty()) {
                // A page under 20 sets loading to true, e.g. 7 messages; a full page of 20 sets it
                // false.
                if (model.pendingMsgs.size() < 20) {
                    model.loading = true;
                } else {
                    model.loading = false;
                }
                List<MessageGroup> groups = ChatMessageListBuilder.buildGroupMsgList(model.pendingMsgs, model.loading);
                model.displayList = ChatMessageListBuilder.groupComplexMsgs(groups);
                ThreadUtils.postOnMain(new PageAppendRunnable(this));
            } else {
                ThreadUtils.postOnMain(new PageEmptyRunnable(this));
            }
        } else {
            ThreadUtils.postOnMain(new PageFailedRunnable(this));
        }
    }

    @Override
    public void onError(Object error) {
        // A failed load shows as a null page does.
        onResp(null);
    }
}
