package com.lorvelix.ui.controller;

import android.widget.SeekBar;

/**
 * Shows the volume seek bar's progress as a percentage on the AudioMixController's label.
 */
class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AudioMixController owner;

    VolumeSeekBarListener(AudioMixController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.setProgressText(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
