package com.lorvelix.ui.activity;

import java.util.List;

class MassMsgLoadUiRunnable implements Runnable {

    final MassMsgLoadCallback callback;
    final List messages;

    MassMsgLoadUiRunnable(MassMsgLoadCallback callback, List messages) {
        this.callback = callback;
        this.messages = messages;
    }

    @Override
    public void run() {
        // Page 0 replaces the items and later (older) pages go in front. Both then scroll to
        // messages.size() - 1, so a 5-item batch scrolls to index 4.
        if (callback.task.page == 0) {
            callback.task.activity.adapter.replaceItems(messages);
            callback.task.activity.adapter.notifyDataSetChanged();
            callback.task.activity.layoutManager.scrollToPosition(messages.size() - 1);
        } else {
            callback.task.activity.adapter.prependItems(messages);
            callback.task.activity.adapter.notifyDataSetChanged();
            callback.task.activity.layoutManager.scrollToPosition(messages.size() - 1);
        }
    }
}
