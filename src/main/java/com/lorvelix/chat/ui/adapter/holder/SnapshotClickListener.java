/*
 * Forwards a tap to SnapshotHolder.onMessageClick with the message the holder is bound to at click
 * time, not at listener creation.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

class SnapshotClickListener implements View.OnClickListener {

    final SnapshotHolder holder;

    SnapshotClickListener(SnapshotHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.onMessageClick(this.holder.message);
    }
};
