/*
 * Item click handler for the tag list. It reads the tapped entry from the tag adapter and saves it
 * as the chosen tag.
 */
package com.lorvelix.members.activity;

import android.view.View;
import android.widget.AdapterView;

class SearchTagItemClickListener implements AdapterView.OnItemClickListener {

    final SearchTagInfoActivity activity;


    SearchTagItemClickListener(SearchTagInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast expects the adapter to hold String items.
        String item = (String) activity.tagAdapter.getItem(position);
        activity.saveTag(item);
    }
}
