/*
 * Handles a pick in a friend's menu dialog. Every pick closes the dialog first. Position 0 removes
 * that friend's story group from the list, marks the activity as having deleted a story and starts
 * a background greylist job for the friend. Other positions do nothing more.
 */
package com.lorvelix.story.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.story.model.UserStoryGroup;

class StoryAllFriendDeleteListener implements AdapterView.OnItemClickListener {

    final StoryAllFriendActivity activity;
    final UserStoryGroup item;
    final StoryUserInfo userInfo;

    StoryAllFriendDeleteListener(StoryAllFriendActivity activity, UserStoryGroup item, StoryUserInfo userInfo) {
        this.activity = activity;
        this.item = item;
        this.userInfo = userInfo;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.menuDialog.dismiss();
        switch (position) {
            case 0:
                // The index is read before remove() because afterwards indexOf would give -1 and
                // the adapter could not be told which row went away. It stays -1 when the group is
                // not in the list, and then no notification is sent.
                int removeIndex = -1;
                if (activity.storyItems.contains(item)) {
                    removeIndex = activity.storyItems.indexOf(item);
                }
                activity.storyItems.remove(item);
                activity.storyDeleted = true;
                if (removeIndex >= 0) {
                    activity.storyAdapter.notifyParentItemRemoved(removeIndex);
                }
                new StoryGreylistTask(StoryAllFriendDeleteListener.this).start();
                break;
        }
    }
}
