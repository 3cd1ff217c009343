package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.entity.FindUser;

/**
 * Confirms the invite dialog: closes it and opens the invitation SMS to the contact.
 */
class InviteConfirmListener implements View.OnClickListener {
    final FoundUserListAdapter adapter;
    final FindUser user;
    final FoundUserListAdapter.ViewHolder holder;
    final View rootView;

    InviteConfirmListener(FoundUserListAdapter adapter, FindUser user, FoundUserListAdapter.ViewHolder holder, View rootView) {
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View v) {
        if (adapter.inviteDialog != null) {
            adapter.inviteDialog.dismiss();
        }
        adapter.sendInviteSms(user, holder, rootView);
    }
}
