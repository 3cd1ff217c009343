/*
 * Handles a tap on a story thumbnail. It either opens the profile date pager at that index or
 * shows the adapter's pro dialog, depending on displayMode.
 */
package com.lorvelix.ui.fragment.profile;

import android.app.Activity;
import android.view.View;

import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;

class StoryThumbClickListener implements View.OnClickListener {
    final ProfileStoryFragment.ProfileStoryAdapter holder;

    StoryThumbClickListener(ProfileStoryFragment.ProfileStoryAdapter fragment) {
        this.holder = fragment;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold the Integer index. A missing tag throws while unboxing.
        int index = (Integer) v.getTag();
        // mode 1 opens every story, mode 0 only the first three
        if (holder.displayMode != 1 &&
                (holder.displayMode != 0 || index >= 3)) {
            // Any displayMode other than 0 or 1 shows the dialog for every index.
            holder.showProDialog();
        } else {
            StoryFinalPagerActivity.startProfileDates((Activity) v.getContext(), holder.stories, index, false, -1);
        }
    }
}
