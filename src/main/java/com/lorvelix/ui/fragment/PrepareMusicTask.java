/*
 * Thread pool job that loads musicPath into the background player in run, then in onPostRun marks
 * music as selected only if preparation succeeded. The player is created on first use and reset on
 * later runs, then prepared synchronously, set to loop, and its duration is copied to
 * musicDuration.
 */
package com.lorvelix.ui.fragment;

import android.media.MediaPlayer;

import com.lorvelix.concurrent.ThreadPoolJob;

class PrepareMusicTask extends ThreadPoolJob {
    final UGCCameraFragment fragment;
    /**
     * Written in run and read in onPostRun; volatile makes that write visible across threads.
     */
    private volatile boolean prepared;

    PrepareMusicTask(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    protected void run() {
        if (fragment.bgmPlayer == null) {
            fragment.bgmPlayer = new MediaPlayer();
        } else {
            fragment.bgmPlayer.reset();
        }
        try {
            fragment.bgmPlayer.setDataSource(fragment.musicPath);
            fragment.bgmPlayer.prepare();
            fragment.bgmPlayer.setLooping(true);
            fragment.musicDuration = fragment.bgmPlayer.getDuration();
            prepared = true;
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPostRun() {
        if (prepared) {
            fragment.setMusicSelected(true);
        }
    }
}
