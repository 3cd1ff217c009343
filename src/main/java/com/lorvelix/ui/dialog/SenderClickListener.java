package com.lorvelix.ui.dialog;

import android.view.View;

import com.lorvelix.db.bean.UGCSender;

/**
 * 头像点击回调
 */
class SenderClickListener implements View.OnClickListener {

    final SendDialog owner;

    SenderClickListener(SendDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        // The child's position indexes resultSenders, so the container must hold one child per
        // entry, in the same order.
        int index = owner.selectResultContainer.indexOfChild(v);
        // A view that is not a child gives -1 and is ignored.
        if (index >= 0) {
            UGCSender sender = owner.resultSenders.get(index);
            owner.senderAdapter.deselectSender(sender);
        }
    }
}
