/*
 * Enables the send button only while the comment text contains something other than whitespace. It
 * is rechecked after every edit.
 */
package com.lorvelix.story.ui.frament;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class CommentTextWatcher implements TextWatcher {
    final StoryCommentFragment fragment;

    CommentTextWatcher(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean enable = s.length() > 0;
        // Text "  " has length 2 but trims to empty, so the button stays disabled; "a " enables
        // it.
        if (enable && !TextUtils.isEmpty(s.toString().trim())) {
            fragment.sendButton.setEnabled(true);
        } else {
            fragment.sendButton.setEnabled(false);
        }
    }
}
