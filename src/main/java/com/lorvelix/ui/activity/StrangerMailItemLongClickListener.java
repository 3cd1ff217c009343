/*
 * A long press opens the delete dialog, using the row id as the list index, and returns true to
 * consume the event so no item click follows.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class StrangerMailItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final StrangerMailActivity activity;

    StrangerMailItemLongClickListener(StrangerMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showDeleteDialog((int) id);
        return true;
    }
}
