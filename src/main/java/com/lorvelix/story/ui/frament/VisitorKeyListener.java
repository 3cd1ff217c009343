/*
 * Closes the visitor view when the back key is released.
 */
package com.lorvelix.story.ui.frament;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lorvelix.utils.LogUtils;

class VisitorKeyListener implements DialogInterface.OnKeyListener {
    final StoryVisitorFragment fragment;

    VisitorKeyListener(StoryVisitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release is handled and consumed with true, so the dialog's default back
        // handling does not also run. The press and all other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            LogUtils.log("WTEST", "KEYCODE_BACK visitor");
            fragment.dismissVisitor();
            return true;
        }
        return false;
    }
}
