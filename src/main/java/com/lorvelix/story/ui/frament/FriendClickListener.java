/*
 * Handles the two buttons of the friend stories page. One opens StoryAllFriendActivity with -1,
 * the other switches the host MainActivity to tab 2.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.story.ui.activity.StoryAllFriendActivity;
import com.lorvelix.ui.activity.MainActivity;

class FriendClickListener implements View.OnClickListener {
    private final StoryFriendFragment fragment;

    FriendClickListener(StoryFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_friend_all_story:
                StoryAllFriendActivity.start(fragment.getActivity(),-1);
                break;
            case R.id.btn_friend_find:
                // The find button does nothing when the fragment has no activity or its activity
                // is not a MainActivity.
                if (fragment.getActivity() != null && fragment.getActivity() instanceof MainActivity) {
                    if (fragment.getActivity() instanceof MainActivity) {
                        ((MainActivity) fragment.getActivity()).toTab(2);
                    }
                }
                break;
        }
    }
}
