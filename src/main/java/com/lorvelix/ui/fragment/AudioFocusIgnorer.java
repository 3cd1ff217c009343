/*
 * Audio focus listener for UGCCameraFragment whose callback is empty, so every focus change is
 * received and ignored.
 */
package com.lorvelix.ui.fragment;

import android.media.AudioManager;

class AudioFocusIgnorer implements AudioManager.OnAudioFocusChangeListener {
    final UGCCameraFragment fragment;

    AudioFocusIgnorer(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void onAudioFocusChange(final int focusChange) {
    }
}
