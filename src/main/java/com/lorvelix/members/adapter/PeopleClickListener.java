/*
 * Handles a click on a non-friend PeopleAdapter row: it shows the adapter's shared loading dialog
 * and asks BuddyListManager to add the user, with the reply going to PeopleAddFriendCallback.
 */
package com.lorvelix.members.adapter;

import android.view.View;

import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.BuddyListManager;
import com.lorvelix.network.http.data.FriendApi;
import com.lorvelix.ui.view.QdProgressDialog;

class PeopleClickListener implements View.OnClickListener {
    final PeopleAdapter owner;
    final UserInfo info;
    final int position;

    PeopleClickListener(PeopleAdapter owner, UserInfo info, int position) {
        this.owner = owner;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.apiClient == null) {
            owner.apiClient = new FriendApi();
        }
        // The dialog is made once per adapter and reused across clicks; the callback only
        // dismisses it, so a later show works.
        if (owner.progressDialog == null) {
            owner.progressDialog = QdProgressDialog.createLoadingDialog(owner.activity, "");
        }
        owner.progressDialog.show();
        BuddyListManager.getInstance().addFriend(info, new PeopleAddFriendCallback( this ));
    }
}
