/*
 * Dispatches clicks on the three audio-page buttons of SoundEffectMenu by comparing the clicked
 * view with each button.
 */
package com.lorvelix.campus.ui.bgmedit;

import android.view.View;

/**
 * Click listener for BGM edit menu buttons.
 */
class BgmMenuClickListener implements View.OnClickListener {

    final SoundEffectMenu host;

    BgmMenuClickListener(SoundEffectMenu host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (v == host.audioButton) {
            // The audio button toggles: selected means the main audio is muted, with the OFF label
            // and originalSoundOn true, which also makes EffectItemSelectListener ignore effect
            // taps.
            if (host.audioButton.isSelected()) {
                host.audioButton.setSelected(false);
                host.effectController.setMuteMainAudio(false);
                host.audioButton.setText("原音ON");
                host.originalSoundOn = false;
            } else {
                host.audioButton.setText("原音OFF");
                host.effectController.setMuteMainAudio(true);
                host.audioButton.setSelected(true);
                host.originalSoundOn = true;
            }
        } else if (v == host.addMusicButton) {
            if (host.addMusicListener != null) {
                host.addMusicListener.onAddMusicClick();
            }
        } else if (v == host.deleteMusicButton) {
            // Deleting clears both the stored path and the controller's background music, then
            // restores the add label, matching setMusicPath with an empty path.
            host.musicPath = null;
            host.effectController.setBackMusicPath(null);
            host.deleteMusicButton.setVisibility(View.GONE);
            host.addMusicButton.setText("添加配乐");
        }
    }
}
