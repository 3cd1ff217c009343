/*
 * Runs one countdown step on the dialog's text view and reschedules itself through
 * dialog.tickRunnable until remaining hits zero.
 */
package com.lorvelix.ui.dialog;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.ViewAnimations;
import com.lorvelix.utils.SoundPlayer;

class CountdownTick implements Runnable {
    final CountdownDialog dialog;

    CountdownTick(CountdownDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.remaining > 0) {
            dialog.countText.setVisibility(View.INVISIBLE);
            dialog.countText.setText(String.valueOf(dialog.remaining));
            ViewAnimations.scaleFadeIn(dialog.countText, 300L, 0);
            dialog.countText.postDelayed(new CountdownFadeRunnable(this), 300L);
            // The last number, 1, plays countdown_b, and every earlier number plays countdown_a.
            if (dialog.remaining == 1) {
                SoundPlayer.getInstance().playResource(R.raw.countdown_b);
            } else {
                SoundPlayer.getInstance().playResource(R.raw.countdown_a);
            }
            dialog.remaining--;
            // Trace from 5: the numbers show at 0, 1, 2, 3 and 4 s, and the run at 5 s finds 0 and
            // dismisses.
            dialog.countText.postDelayed(dialog.tickRunnable, 1000L);
        } else {
            dialog.dismiss();
        }
    }
}
