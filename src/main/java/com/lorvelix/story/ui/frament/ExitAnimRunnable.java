/*
 * Loads the down-exit frame animation into the fragment's downExitTip image and sets it playing.
 */
package com.lorvelix.story.ui.frament;

import android.graphics.drawable.AnimationDrawable;

import com.lorvelix.campus.R;

class ExitAnimRunnable implements Runnable {
    final StoryFinalFragment fragment;

    ExitAnimRunnable(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.downExitTip.setImageResource(R.drawable.anim_story_down_exit);
        // The cast requires the resource to inflate to an AnimationDrawable; any other drawable
        // type throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) fragment.downExitTip.getDrawable();
        animationDrawable.run();
    }
}
