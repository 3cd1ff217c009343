/*
 * Opens the profile of the tapped buddy: on a list item click it reads that row's user from the
 * activity's buddyAdapter and passes its jid and avatar to ProfileActivity.start.
 */
package com.lorvelix.members.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.entity.UserInfo;

class AddMeBuddyClickListener implements AdapterView.OnItemClickListener {
    final AddMeBuddyActivity activity;

    AddMeBuddyClickListener(AddMeBuddyActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        UserInfo info = activity.buddyAdapter.getUser(position);
        ProfileActivity.start(activity, info.jid, info.avatar);

    }
}
