/*
 * Click handler whose only effect is to dismiss the story adapter's moreDialog.
 */
package com.lorvelix.ui.fragment.profile;

import android.view.View;

class StoryDismissClickListener implements View.OnClickListener {
    final ProfileStoryFragment.ProfileStoryAdapter holder;

    StoryDismissClickListener(ProfileStoryFragment.ProfileStoryAdapter fragment) {
        this.holder = fragment;
    }

    @Override
    public void onClick(View v) {
        holder.moreDialog.dismiss();
    }
}
