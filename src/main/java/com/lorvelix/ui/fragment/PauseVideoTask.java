package com.lorvelix.ui.fragment;

import com.lorvelix.concurrent.Job2;

class PauseVideoTask extends Job2 {
    final UGCCameraFragment fragment;

    PauseVideoTask(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    protected void run() {
        // Null check, since the player may not exist yet.
        if(fragment.puzzlePlayer != null)
            fragment.puzzlePlayer.pause();
    }
}
