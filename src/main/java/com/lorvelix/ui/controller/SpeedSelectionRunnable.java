/*
 * Applies SpeedPanel's stored speed to its buttons. It clears all selections, then selects the
 * button whose multiplier equals speed exactly and records that button's id.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.campus.R;

class SpeedSelectionRunnable implements Runnable {

    final SpeedPanel owner;

    SpeedSelectionRunnable(SpeedPanel panel) {
        owner = panel;
    }

    @Override
    public void run() {
        owner.clearSelection();
        // A speed other than the five values leaves no button selected and selectedSpeedId
        // unchanged.
        if (owner.speed == 1) {
            owner.selectedSpeedId = R.id.btn_speed_normal;
            owner.normalButton.setSelected(true);
        } else if (owner.speed == 2) {
            owner.selectedSpeedId = R.id.btn_speed_fast;
            owner.fastButton.setSelected(true);
        } else if (owner.speed == 4) {
            owner.selectedSpeedId = R.id.btn_speed_superfast;
            owner.superFastButton.setSelected(true);
        } else if (owner.speed == 1 / 2f) {
            owner.selectedSpeedId = R.id.btn_speed_slow;
            owner.slowButton.setSelected(true);
        } else if (owner.speed == 1 / 4f) {
            owner.selectedSpeedId = R.id.btn_speed_superslow;
            owner.superSlowButton.setSelected(true);
        }
    }
}
