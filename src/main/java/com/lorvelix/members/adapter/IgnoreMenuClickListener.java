package com.lorvelix.members.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * The ignore entry of a classmate's long-press menu: closes the menu and asks the server to stop
 * recommending that user.
 */
class IgnoreMenuClickListener implements AdapterView.OnItemClickListener {
    final ItemLongClickListener parent;

    IgnoreMenuClickListener(ItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        parent.owner.listDialog.dismiss();
        parent.owner.sendRecommendRequest(parent.position, parent.info.jid);
    }
}
