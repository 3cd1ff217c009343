/*
 * Gives inputField focus on a long press; returning false lets the field's own long-press
 * handling, such as text selection, still run.
 */
package com.lorvelix.chat.group;

import android.view.View;

class LongClickFocusListener implements View.OnLongClickListener {
    final ChatInputPanel panel;

    LongClickFocusListener(ChatInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onLongClick(View view) {
        panel.inputField.requestFocus();
        return false;
    }
};
