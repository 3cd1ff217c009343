/*
 * Editor action listener on the login form that starts login when the keyboard's Go action is
 * pressed.
 */
package com.lorvelix.members.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class ImeActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    ImeActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // 2 is EditorInfo.IME_ACTION_GO
        if (actionId == 2) {
            activity.login();
            handled = true;
        }
        // Returning false for other actions lets the system apply its default handling.
        return handled;
    }
}
