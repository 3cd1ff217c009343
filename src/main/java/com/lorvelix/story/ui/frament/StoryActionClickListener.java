/*
 * On any click of the view it is set on, this calls the fragment's showDeleteDialog.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

class StoryActionClickListener implements View.OnClickListener {
    final StoryFinalFragment fragment;

    StoryActionClickListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDeleteDialog();
    }
}
