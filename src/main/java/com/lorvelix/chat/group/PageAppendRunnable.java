/*
 * Shows a further page: passes true as the second argument and, as the count, the offset plus the
 * page size, e.g. 40 + 20 = 60.
 */
package com.lorvelix.chat.group;

class PageAppendRunnable implements Runnable {

    final PageLoadCallback callback;

    PageAppendRunnable(PageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.model.view.onMessagesLoaded(callback.model.displayList, true, callback.model.loading, callback.offset + callback.model.pendingMsgs.size(), callback.model.msgIndex);
    }
}
