/*
 * Handles the result of a snapshot download started by SnapshotHolder: success sets the captured
 * message's stat to 8, an error sets it to 2, and both refresh the list through the holder's
 * notifyAdapter. Only the in-memory message changes here.
 */
package com.lorvelix.chat.ui.adapter.holder;

import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.callback.ResponseCallback;

class SnapshotSendCallback implements ResponseCallback {
    final QdBaseMsg message;
    final SnapshotHolder holder;

    SnapshotSendCallback(SnapshotHolder holder, QdBaseMsg message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onResp(Object res) {
        message.stat = 8;
        this.holder.notifyAdapter();
    }

    @Override
    public void onError(Object err) {
        message.stat = 2;
        this.holder.notifyAdapter();
    }
};
