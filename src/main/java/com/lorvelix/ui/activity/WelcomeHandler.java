package com.lorvelix.ui.activity;

import android.os.Handler;

/**
 * The handler that WelcomeActivity registers on the receipt channel for its lifetime.
 */
class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }
}
