/*
 * When a dialog is cancelled, resumes playback by calling startPlayback(false) on the editor
 * reached through the owning click listener, skipping it when that editor is null.
 */
package com.lorvelix.ui.controller;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {


    final PasterClickListener owner;

    DialogCancelListener(PasterClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.owner.editor != null) {
            owner.owner.editor.startPlayback(false);
        }
    }
}
