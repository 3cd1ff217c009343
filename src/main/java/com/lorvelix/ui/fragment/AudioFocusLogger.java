/*
 * Audio focus listener owned by a PauseTask that only writes each focus change code to the info
 * log and takes no other action.
 */
package com.lorvelix.ui.fragment;

import android.media.AudioManager;

import com.tencent.mm.sdk.platformtools.Log;

class AudioFocusLogger implements AudioManager.OnAudioFocusChangeListener {
    final PauseTask owner;

    AudioFocusLogger(final PauseTask owner) {
        this.owner = owner;
    }

    @Override
    public void onAudioFocusChange(final int i) {
        Log.i("ssssss", "focuseChange" + i);
    }
}
