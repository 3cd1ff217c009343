package com.lorvelix.ui.activity;

import android.view.View;

/**
 * A tap on the full-screen player leaves it for the chat the audio came from.
 */
class AudioFullClickListener implements View.OnClickListener {
    final AudioFullActivity activity;

    AudioFullClickListener(AudioFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openChatPage();
    }
}
