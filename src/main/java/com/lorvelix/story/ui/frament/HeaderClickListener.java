/*
 * Routes clicks from the story screen's header views: the title bar scrolls StoryNewFragment's
 * list to the top, while the left text button and the new-message layout both open
 * StoryNotifyActivity.
 */
package com.lorvelix.story.ui.frament;

import android.content.Intent;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.story.ui.activity.StoryNotifyActivity;

class HeaderClickListener implements View.OnClickListener {

    final StoryNewFragment fragment;

    HeaderClickListener(StoryNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored.
        switch (v.getId()) {
            case R.id.title_bar:
                fragment.scrollToTop();
                break;
            case R.id.left_tv_btn:
            case R.id.components_new_msg_layout:
                Intent intent = new Intent(fragment.getActivity(), StoryNotifyActivity.class);
                fragment.startActivity(intent);
                break;
        }
    }
}
