/*
 * Turns a tap anywhere on a sender row into a toggle of that row's checkbox, after first looking
 * up the item by position in the activity's adapter.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.ui.adapter.BuddyListAdapter;

class TransitMsgItemClickListener implements AdapterView.OnItemClickListener {
    final TransitMsgActivity activity;

    TransitMsgItemClickListener(TransitMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = activity.adapter.getItem(position);
        // A non-null item toggles its row checkbox; the row tag must be a ViewHolder.
        if (object != null) {
            BuddyListAdapter.ViewHolder holder = (BuddyListAdapter.ViewHolder) view.getTag();
            // Toggling flips the current check state instead of setting it, so a second tap undoes
            // the first.
            holder.checkBox.toggle();
        }
    }
}
