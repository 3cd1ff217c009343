/*
 * Thread pool job run on pause. If background music is playing, it abandons audio focus with the
 * fragment's listener and pauses the player. Whether or not music was playing, it then logs and
 * stores beautyLevel and filterIndex in NetworkConfig under the camera keys.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.tencent.mm.sdk.platformtools.Log;

class PauseTask extends ThreadPoolJob {
    final UGCCameraFragment fragment;

     PauseTask(final UGCCameraFragment owner) {
         this.fragment = owner;
     }


    @Override
    protected void run() {
        if (fragment.bgmPlayer != null && fragment.bgmPlayer.isPlaying()) {
            fragment.audioManager.abandonAudioFocus(fragment.audioFocusListener);
            if (fragment.bgmPlayer != null)
                fragment.bgmPlayer.pause();
        }
        Log.i(UGCCameraFragment.TAG, "onPause");
        NetworkConfig.getInstance().put("camera_beauty_level", fragment.beautyLevel);
        NetworkConfig.getInstance().put("camera_d_filter", fragment.filterIndex);
    }
}
