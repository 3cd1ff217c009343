/*
 * Shared click handler for the per-member reduce icons in GroupMemberAdapter.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.entity.GroupMember;

class DeleteButtonClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;

    DeleteButtonClickListener(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // GroupMemberAdapter.getView stores the member in the icon's tag, so one listener instance
        // serves every row.
        final GroupMember member = (GroupMember) v.getTag();
        adapter.showDeleteDialog(member);
    }
}
