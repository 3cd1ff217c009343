/*
 * Handles a buddy row's camera button. It stores the user in the adapter's selectedUser and calls
 * UgcLauncher with the user's name and jid. The cast needs the adapter to have been built with an
 * Activity context.
 */
package com.lorvelix.members.adapter;

import android.app.Activity;
import android.view.View;

import com.lorvelix.entity.UserInfo;
import com.lorvelix.ui.tools.UgcLauncher;

class PersonSelectListener implements View.OnClickListener {
    final BuddyListAdapter adapter;
    final UserInfo info;

    PersonSelectListener(BuddyListAdapter adapter, UserInfo person) {
        this.adapter = adapter;
        this.info = person;
    }

    @Override
    public void onClick(View v) {
        if (info != null) {
            adapter.selectedUser = info;
            UgcLauncher.launchUgc((Activity) adapter.context, info.name, info.jid);
        }
    }
}
