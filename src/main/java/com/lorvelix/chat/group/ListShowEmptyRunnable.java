/*
 * Posted by MessageListCallback; it reports the current display list to the view as a first load
 * with a message count of 0.
 */
package com.lorvelix.chat.group;

class ListShowEmptyRunnable implements Runnable {

    final MessageListCallback callback;

    ListShowEmptyRunnable(MessageListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.model.view.onMessagesLoaded(callback.model.displayList, false, callback.model.loading, 0, callback.model.msgIndex);
    }
}
