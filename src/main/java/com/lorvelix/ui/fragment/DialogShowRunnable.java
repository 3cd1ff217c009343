/*
 * Shows a countdown dialog on the fragment's context and registers DialogDismissListener on it, so
 * recording starts whenever that dialog closes.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.ui.dialog.CountdownDialog;

class DialogShowRunnable implements Runnable {
    final UGCCameraFragment fragment;

    DialogShowRunnable(UGCCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CountdownDialog dlg = new CountdownDialog(this.fragment.getContext());
        dlg.show();
        dlg.setOnDismissListener(new DialogDismissListener(this));
    }
}
