/*
 * When the dialog this listener is attached to is dismissed, it clears the fragment's
 * dialogShowing flag and then calls resumePlay.
 */
package com.lorvelix.story.ui.frament;

import android.content.DialogInterface;

class ActionDialogDismissListener implements DialogInterface.OnDismissListener {
    final StoryFinalFragment fragment;

    ActionDialogDismissListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag is cleared first, so resumePlay already sees dialogShowing as false.
        fragment.dialogShowing = false;
        fragment.resumePlay();
    }
}
