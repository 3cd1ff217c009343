/*
 * On click, reports a reset to EmojiStubView's callback as onEmojiSelected(null, true). If no
 * callback is set, the click is ignored.
 */
package com.lorvelix.chat.ui.view;

import android.view.View;

class EmojiResetListener implements View.OnClickListener {

    final EmojiStubView owner;

    EmojiResetListener(EmojiStubView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.onEmojiSelectedCallback != null) {
            owner.onEmojiSelectedCallback.onEmojiSelected(null, true);
        }

    }

}
