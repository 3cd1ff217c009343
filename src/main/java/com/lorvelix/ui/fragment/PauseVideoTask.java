/*
 * Thread pool job that pauses the fragment's puzzlePlayer if one exists, and does nothing when
 * that field is null.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.concurrent.ThreadPoolJob;

class PauseVideoTask extends ThreadPoolJob {
    final UGCCameraFragment fragment;

    PauseVideoTask(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    protected void run() {
        if(fragment.puzzlePlayer != null)
            fragment.puzzlePlayer.pause();
    }
}
