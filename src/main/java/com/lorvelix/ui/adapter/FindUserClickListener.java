/*
 * Routes clicks inside a found-user row: the user is read from the clicked view's tag_1, the row
 * root opens that user's profile, and the right button passes the user plus the holder and row
 * view stored in tag_0 and tag_2 to the adapter; other ids are ignored.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.entity.FindUser;

class FindUserClickListener implements View.OnClickListener {
    final FoundUserListAdapter adapter;

    FindUserClickListener(FoundUserListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        FindUser user = (FindUser) view.getTag(R.id.tag_1);
        switch (view.getId()) {
            case R.id.root_buddy_View:
                adapter.openProfile(user);
                break;
            case R.id.right_btn:
                FoundUserListAdapter.ViewHolder holder = (FoundUserListAdapter.ViewHolder) view.getTag(R.id.tag_0);
                View rootView = (View) view.getTag(R.id.tag_2);
                adapter.handleItemClick(user, holder, rootView);
                break;
        }

    }
}
