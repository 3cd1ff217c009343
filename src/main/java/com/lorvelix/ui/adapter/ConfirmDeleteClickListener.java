/*
 * Confirm button handler for the removal dialog, built with the one member that the dialog was
 * opened for.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.group.GroupEngine;
import com.lorvelix.entity.GroupMember;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;
    final GroupMember member;

    ConfirmDeleteClickListener(GroupMemberAdapter adapter, GroupMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // Sends the removal through GroupEngine with the adapter's groupId and the member's jid
        // and nickname; RemoveMemberCallback handles both outcomes, and each outcome dismisses the
        // dialog.
        GroupEngine.getInstance().removeGroupMember(adapter.groupId, member.jid, member.nickname, new RemoveMemberCallback(this));
    }
}
