/*
 * Runnable that fades the fragment's hintView out through ViewAnimations.fadeOut with a 300
 * duration argument.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.common.prefs.ViewAnimations;

class FadeInTask implements Runnable {
    final UGCCameraFragment fragment;

    FadeInTask(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void run() {
        ViewAnimations.fadeOut(fragment.hintView, 300L,0);
    }
}
