/*
 * Click handler for the story fragment: the pull-down exit tip image hides that tip, and clicks on
 * any other view are ignored.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

import com.lorvelix.campus.R;

class StoryFinalClickListener implements View.OnClickListener {
    final StoryFinalFragment fragment;

    StoryFinalClickListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_down_exit_tip:
                fragment.hidePullDownTip();
                break;
        }
    }
}
