/*
 * Posted by InlineTextInput.show, so the soft keyboard is requested for the edit field only after
 * the field is attached and focused.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.ui.tools.SoftInputUtils;

class ShowKeyboardRunnable implements Runnable {
    final InlineTextInput owner;

    ShowKeyboardRunnable(InlineTextInput input) {
        owner = input;
    }

    @Override
    public void run() {
        SoftInputUtils.showKeyboard(owner.editText);
    }
}
