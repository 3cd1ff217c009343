/*
 * Finishes the resend of a stored snap capture message: a server response deletes its row. Error
 * and timeout keep the row, so LoginEngine.syncLocalData sends it again after the next login if
 * its type is one of those listed there.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ImRequestCallback;
import com.lorvelix.db.bean.SnapCaptureMsg;
import com.lorvelix.db.dao.SnapCaptureMsgDAO;

class SnapCaptureDeleteCallback extends ImRequestCallback {

    final MessageManager owner;
    final SnapCaptureMsg snapCaptureMsg;

    SnapCaptureDeleteCallback(final MessageManager owner, long sequence, SnapCaptureMsg msg) {
        super(sequence);
        this.owner = owner;
        snapCaptureMsg = msg;
    }

    @Override
    public void onResponse(Object obj) {
        SnapCaptureMsgDAO.delete(snapCaptureMsg.rowid);
    }

    @Override
    public void onError(Object obj) {


    }

    @Override
    public void onTimeout() {
    }
}
