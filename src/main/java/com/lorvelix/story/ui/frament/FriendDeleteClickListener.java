/*
 * Handles the choice made in the friend menu dialog. Choice 0 removes the friend's story group
 * from the list and starts a GreylistSaveTask for that friend; every choice closes the dialog
 * first.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.story.model.UserStoryGroup;

class FriendDeleteClickListener implements AdapterView.OnItemClickListener {
    final StoryFriendFragment fragment;
    final UserStoryGroup item;
    final StoryUserInfo userInfo;

    FriendDeleteClickListener(StoryFriendFragment fragment, UserStoryGroup item, StoryUserInfo userInfo) {
        this.fragment = fragment;
        this.item = item;
        this.userInfo = userInfo;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.listDialog.dismiss();

        switch (position) {
            case 0:
                // The index is read before removal because the adapter needs the old position;
                // e.g. an item at 3 gives notifyParentItemRemoved(3), while an item not in the
                // list leaves -1 and sends no notification.
                int indexToRemove = -1;
                if (fragment.storyItems.contains(item)) {
                    indexToRemove = fragment.storyItems.indexOf(item);
                }
                fragment.storyItems.remove(item);
                if (indexToRemove >= 0) {
                    fragment.storyAdapter.notifyParentItemRemoved(indexToRemove);
                }
                new GreylistSaveTask(this).start();
                break;
            default:
                break;
        }
    }
}
