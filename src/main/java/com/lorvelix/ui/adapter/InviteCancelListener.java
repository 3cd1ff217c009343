package com.lorvelix.ui.adapter;

/**
 * Closes the invite dialog without inviting.
 */
class InviteCancelListener implements FoundUserListAdapter.InviteListener {
    final FoundUserListAdapter adapter;

    InviteCancelListener(FoundUserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInvite(String phone) {
        if (adapter.inviteDialog != null) {
            adapter.inviteDialog.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(android.text.Editable s) {
    }
}
