/*
 * Runnable that matches the music button to system audio: if AudioManager reports music playing,
 * the button gets the play image and is selected; otherwise it gets the out image and is
 * unselected.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.media.AudioManager;

import com.lorvelix.campus.R;

class UpdateMusicButtonTask implements Runnable {

    final UGCCameraActivity activity;

    UpdateMusicButtonTask(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // isMusicActive covers music from any app, so the button also follows playback started
        // outside this one.
        if (am.isMusicActive()) {
            activity.musicButton.setImageResource(R.drawable.camera_btn_play_music);
            activity.musicButton.setSelected(true);
        } else {
            activity.musicButton.setImageResource(R.drawable.camera_btn_out_music);
            activity.musicButton.setSelected(false);
        }
    }
}
