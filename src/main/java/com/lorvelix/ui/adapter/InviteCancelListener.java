package com.lorvelix.ui.adapter;

/**
 * Closes the invite dialog without inviting.
 */
class InviteCancelListener implements FindUserAdapter2.InviteListener {
    final FindUserAdapter2 adapter;

    InviteCancelListener(FindUserAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInvite(String phone) {
        if (adapter.inviteDialog != null) {
            adapter.inviteDialog.dismiss();
        }
    }
}
