/*
 * Runnable that fades the record indicator out toward the bottom only while it is not selected; a
 * selected indicator is left as it is.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.common.prefs.ViewAnimations;

class ShowIndicatorTask implements Runnable {
    final UGCCameraFragment fragment;

    ShowIndicatorTask(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void run() {
        if (!fragment.recordIndicator.isSelected()) {
            ViewAnimations.fadeOutToBottom(fragment.recordIndicator, 200L,0);
        }
    }
}
