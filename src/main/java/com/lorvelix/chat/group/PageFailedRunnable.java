/*
 * Posted when a further page failed or came back null: the display list is emptied in place, then
 * reported with loading true and the count left at the offset.
 */
package com.lorvelix.chat.group;

class PageFailedRunnable implements Runnable {

    final PageLoadCallback callback;

    PageFailedRunnable(PageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.model.displayList != null) {
            callback.model.displayList.clear();
        }
        callback.model.view.onMessagesLoaded(callback.model.displayList, true, true, callback.offset, callback.model.msgIndex);
    }
}
