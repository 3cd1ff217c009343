/*
 * Click handler that sets loadPending on the given fragment when it is a StoryNewFragment, and
 * then opens the all-friends story screen.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lorvelix.story.ui.frament.StoryNewFragment;
import com.lorvelix.ui.activity.AllFriendStoryActivity;
import com.lorvelix.ui.activity.MainActivity;

class AllFriendClickListener implements View.OnClickListener {

    final AllFriendStoryViewHolder holder;
    final Fragment fragment;

    AllFriendClickListener(AllFriendStoryViewHolder holder, Fragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment != null) {
            if (fragment instanceof StoryNewFragment) {
                ((StoryNewFragment) fragment).loadPending = true;
            }
        }

        // holder.context must be a MainActivity or this cast throws ClassCastException; the 0 is
        // passed to start unchanged.
        AllFriendStoryActivity.start((MainActivity) holder.context, 0);
    }
}
