package com.lorvelix.ui.fragment;

import com.lorvelix.concurrent.Job2;

class PauseMusicTask extends Job2 {
    final UGCCameraFragment fragment;

    PauseMusicTask(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    protected void run() {
        // Null check, since the player may not exist yet.
        if(fragment.bgmPlayer != null)
            fragment.bgmPlayer.pause();
    }
}
