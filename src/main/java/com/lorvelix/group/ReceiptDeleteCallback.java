/*
 * Finishes the resend of a stored receipt: when the server answers, the receipt row is deleted and
 * the related one-to-one message is updated with updateCommonUnreaded. Error and timeout leave the
 * row in place, so syncLocalData resends it after the next login.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ImRequestCallback;
import com.lorvelix.db.bean.ReceiptMsg;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.db.dao.ReceiptMsgDAO;

class ReceiptDeleteCallback extends ImRequestCallback {

    final MessageManager owner;
    final long rowId;
    final ReceiptMsg receiptMsg;

    ReceiptDeleteCallback(final MessageManager owner, long sequence, long rowId, ReceiptMsg msg) {
        super(sequence);
        this.owner = owner;
        this.rowId = rowId;
        receiptMsg = msg;
    }

    @Override
    public void onResponse(Object obj) {
        ReceiptMsgDAO.delete(rowId);

        QdOneMsgDAO.updateCommonUnreaded(receiptMsg._jid, receiptMsg._uuid);
    }

    @Override
    public void onError(Object e) {


    }

    @Override
    public void onTimeout() {
    }

}
