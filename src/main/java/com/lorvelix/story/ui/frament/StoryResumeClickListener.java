/*
 * On any click of the view it is attached to, this calls the fragment's collectOrCancel. It keeps
 * no state of its own.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

class StoryResumeClickListener implements View.OnClickListener {
    final StoryFinalFragment fragment;

    StoryResumeClickListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.collectOrCancel();
    }
}
