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
        // A non-null item toggles its row checkbox; the row tag must be a ViewHolder2.
        if (object != null) {
            BuddyListAdapter.ViewHolder2 holder2 = (BuddyListAdapter.ViewHolder2) view.getTag();
            holder2.checkBox.toggle();
        }
    }
}
