/*
 * On any click of the view it is attached to, this calls the fragment's keepStory. It holds no
 * state of its own.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

class StoryPauseClickListener implements View.OnClickListener {
    final StoryFinalFragment fragment;

    StoryPauseClickListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.keepStory();
    }
}
