/*
 * On each single click, calls toTab(-1) on the adapter's context when that context is a
 * MainActivity; with any other context the click is ignored.
 */
package com.lorvelix.story.ui.adapter;

import android.view.View;

import com.lorvelix.listener.SingleClickListener;
import com.lorvelix.ui.activity.MainActivity;

class MainEntryClickListener extends SingleClickListener {
    final StoryListAdapter host;

    MainEntryClickListener(StoryListAdapter host) {
        this.host = host;
    }

    @Override
    public void onSingleClick(View v) {
        if (host.context instanceof MainActivity)
            ((MainActivity) host.context).toTab(-1);
    }
}
