/*
 * Toggles a sender's selection when its row is clicked, choosing deselect or select on the adapter
 * from the sender's uischecked flag as it stands at click time.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.db.bean.UGCSender;

class ItemClickListener implements View.OnClickListener {
    final UGCSelectAdapter adapter;
    final UGCSender sender;

    ItemClickListener(UGCSelectAdapter adapter, UGCSender sender) {
        this.adapter = adapter;
        this.sender = sender;
    }
    @Override
    public void onClick(View v) {
        if (sender.uischecked) {
            adapter.deselectSender(sender);
        } else {
            adapter.selectSender(sender);
        }
    }
}
