/*
 * Intercepts the Back key on the comment dialog and closes the comment view through
 * StoryCommentFragment.closeComment.
 */
package com.lorvelix.story.ui.frament;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lorvelix.utils.LogUtils;

class StoryCommentKeyListener implements DialogInterface.OnKeyListener {
    final StoryCommentFragment fragment;

    StoryCommentKeyListener(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the key-up is acted on and consumed. The key-down returns false, so closeComment
        // runs once per press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            LogUtils.log("WTEST", "KEYCODE_BACK comment");
            fragment.closeComment();
            result = true;
        }
        return result;
    }
}
