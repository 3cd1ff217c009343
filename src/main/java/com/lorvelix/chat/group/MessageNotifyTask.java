package com.lorvelix.chat.group;

import com.lorvelix.db.bean.QdGroupMsg;

/**
 * Runs on the main thread and passes one sent message to the ImageMessageTask listener.
 */
class MessageNotifyTask implements Runnable {

    final ImageSendThread sender;
    final QdGroupMsg message;

    MessageNotifyTask(ImageSendThread sender, QdGroupMsg message) {
        this.sender = sender;
        this.message = message;
    }

    @Override
    public void run() {
        sender.outer.callback.onGroupMsgRead(message);
    }
}
