package com.lorvelix.ui.fragment;

import com.lorvelix.ui.dialog.CameraTipDialog;

class DialogShowRunnable implements Runnable {
    final UGCCameraFragment fragment;

    DialogShowRunnable(UGCCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CameraTipDialog dlg = new CameraTipDialog(this.fragment.getContext());
        dlg.show();
        // Dismissing the tip dialog, by any means, starts recording.
        dlg.setOnDismissListener(new DialogDismissListener(this));
    }
}
