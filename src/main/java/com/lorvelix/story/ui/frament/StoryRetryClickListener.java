/*
 * On any click of the view it is attached to, this calls the fragment's showReportDialog. It keeps
 * no state of its own.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

class StoryRetryClickListener implements View.OnClickListener {
    final StoryFinalFragment fragment;

    StoryRetryClickListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showReportDialog();
    }
}
