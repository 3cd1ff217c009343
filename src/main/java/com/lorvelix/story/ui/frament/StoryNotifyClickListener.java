/*
 * Opens StoryNotifyActivity when either the action bar notification button or the new-message
 * layout is tapped; clicks on any other view ID are ignored.
 */
package com.lorvelix.story.ui.frament;

import android.content.Intent;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.story.ui.activity.StoryNotifyActivity;

class StoryNotifyClickListener implements View.OnClickListener {
    final StoryFragment fragment;

    StoryNotifyClickListener(StoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_notify:
            case R.id.components_new_msg_layout:
                Intent i = new Intent(fragment.getActivity(), StoryNotifyActivity.class);
                fragment.startActivity(i);
                break;
        }
    }
}
