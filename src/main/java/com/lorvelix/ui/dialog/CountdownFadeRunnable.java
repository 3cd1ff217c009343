/*
 * Fades the countdown number out over 300 ms, and CountdownTick posts it 300 ms after showing each
 * number.
 */
package com.lorvelix.ui.dialog;

import com.lorvelix.common.prefs.ViewAnimations;

class CountdownFadeRunnable implements Runnable {
    final CountdownTick tick;

    CountdownFadeRunnable(CountdownTick tick) {
        this.tick = tick;
    }

    @Override
    public void run() {
        ViewAnimations.fadeOut(tick.dialog.countText, 300L, 0);
    }
}
