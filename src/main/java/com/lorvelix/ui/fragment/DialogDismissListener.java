/*
 * When the countdown dialog shown by DialogShowRunnable is dismissed, starts recording through the
 * fragment's hidePauseTip object.
 */
package com.lorvelix.ui.fragment;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final DialogShowRunnable showRunnable;

    DialogDismissListener(DialogShowRunnable showRunnable) {
        this.showRunnable = showRunnable;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.showRunnable.fragment.hidePauseTip.startRecording();
    }
}
