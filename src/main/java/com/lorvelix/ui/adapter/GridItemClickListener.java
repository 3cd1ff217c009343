/*
 * Handles taps on a GroupMemberAdapter grid cell. The cell at index members.size() switches
 * deleteMode between 1 and 0 and rebinds the grid. Any other cell opens that member's profile, but
 * only while deleteMode is 0.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.entity.GroupMember;
import com.lorvelix.members.activity.ProfileActivity;

class GridItemClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;
    final int position;

    GridItemClickListener(GroupMemberAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position == adapter.members.size()) {
            if (adapter.deleteMode == 1) {
                adapter.deleteMode = 0;
            } else {
                adapter.deleteMode = 1;
            }
            adapter.notifyDataSetChanged();
        } else {
            if (adapter.deleteMode == 0) {
                GroupMember member = adapter.members.get(position);
                ProfileActivity.start(adapter.context, member.jid, member.avatar);
            }
        }
    }
}
