/*
 * Posted by MessageListCallback when the response is null, showing the display list it just
 * emptied with a count of 0.
 */
package com.lorvelix.chat.group;

class ListShowFailedRunnable implements Runnable {

    final MessageListCallback callback;

    ListShowFailedRunnable(MessageListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.model.view.onMessagesLoaded(callback.model.displayList, false, callback.model.loading, 0, callback.model.msgIndex);
    }
}
