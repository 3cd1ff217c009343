/*
 * When the share dialog is dismissed, this logs the event, clears the fragment's shareShowing flag
 * rather than dialogShowing, and then calls resumePlay.
 */
package com.lorvelix.story.ui.frament;

import android.content.DialogInterface;

import com.lorvelix.utils.LogUtils;

class ShareDialogDismissListener implements DialogInterface.OnDismissListener {
    final StoryFinalFragment fragment;

    ShareDialogDismissListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        LogUtils.log(StoryFinalFragment.TAG3, "mShareDialog onDismiss");
        // Cleared before resumePlay, so that call already sees the share dialog as closed.
        fragment.shareShowing = false;
        fragment.resumePlay();
    }
}
