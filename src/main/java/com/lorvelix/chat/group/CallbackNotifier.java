package com.lorvelix.chat.group;

/**
 * Does nothing unless a send listener is set.
 */
class CallbackNotifier implements Runnable {

    final ChatInputPanel outer;

    CallbackNotifier(ChatInputPanel outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.sendListener != null)
            outer.sendListener.clearMessages();
    }
}
