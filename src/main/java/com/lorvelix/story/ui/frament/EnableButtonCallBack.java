/*
 * Handles the reply to a like request. Whatever the result, it clears the fragment's
 * likeInProgress flag and re-enables likeButton, unless the fragment is destroyed.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.components.common.network.UICallBack;

class EnableButtonCallBack extends UICallBack {
    final StoryFinalFragment fragment;

    EnableButtonCallBack(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUICallBack(Object obj) {
        handleResult((Boolean) obj);
    }

    public void handleResult(Boolean result) {
        // Once the fragment is destroyed, a late reply leaves both the flag and the button
        // untouched.
        if (!fragment.destroyed) {
            fragment.likeInProgress = false;
            fragment.likeButton.setEnabled(true);
            if (result != null && result) {
            }
        }
    }
}
