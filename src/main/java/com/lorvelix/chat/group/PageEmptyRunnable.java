/*
 * Posted when a further page came back empty; it reports loading as true and leaves the count at
 * the offset.
 */
package com.lorvelix.chat.group;

class PageEmptyRunnable implements Runnable{

    final PageLoadCallback callback;

    PageEmptyRunnable(PageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.model.view.onMessagesLoaded(callback.model.displayList, true, true, callback.offset, callback.model.msgIndex);
    }
}
