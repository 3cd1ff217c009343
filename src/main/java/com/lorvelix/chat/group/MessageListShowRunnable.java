/*
 * Gives the view the newly built display list for a first load, with the loaded page's size as the
 * message count.
 */
package com.lorvelix.chat.group;

class MessageListShowRunnable implements Runnable {

    final MessageListCallback callback;

    MessageListShowRunnable(MessageListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.model.view.onMessagesLoaded(callback.model.displayList, false, callback.model.loading, callback.model.pendingMsgs.size(), callback.model.msgIndex);
    }
}
