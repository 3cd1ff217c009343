package com.lorvelix.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PublicStateEditorActionListener implements TextView.OnEditorActionListener {
    final PublicStateActivity owner;

    PublicStateEditorActionListener(PublicStateActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits on the send IME action or an Enter key-down event. event can be null for IME
        // actions.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                owner.submit();
            }
            return true;
        }
        return false;
    }
}
