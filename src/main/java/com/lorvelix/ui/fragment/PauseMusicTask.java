/*
 * Thread pool job that pauses the fragment's background music player if one exists, and does
 * nothing when the player is null.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.concurrent.ThreadPoolJob;

class PauseMusicTask extends ThreadPoolJob {
    final UGCCameraFragment fragment;

    PauseMusicTask(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    protected void run() {
        if(fragment.bgmPlayer != null)
            fragment.bgmPlayer.pause();
    }
}
