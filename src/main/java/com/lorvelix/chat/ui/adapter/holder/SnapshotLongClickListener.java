/*
 * Opens the holder's delete menu for its current message on long press; returning true consumes
 * the gesture so the tap handler does not also run.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

class SnapshotLongClickListener implements View.OnLongClickListener {
    final SnapshotHolder holder;

    SnapshotLongClickListener(SnapshotHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        this.holder.showDeleteMenu(this.holder.message, this.holder.context, this.holder.adapter);
        return true;
    }
};
