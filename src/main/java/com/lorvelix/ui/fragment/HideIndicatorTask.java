/*
 * Runnable that fades the record indicator out toward the bottom and clears its selected state,
 * but only while it is selected, so repeated runs animate at most once.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.common.prefs.ViewAnimations;

class HideIndicatorTask implements Runnable {
    final UGCCameraFragment fragment;

    HideIndicatorTask(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void run() {
        if (fragment.recordIndicator.isSelected()) {
            ViewAnimations.fadeOutToBottom(fragment.recordIndicator, 200L,0);
            fragment.recordIndicator.setSelected(false);
        }
    }
}
