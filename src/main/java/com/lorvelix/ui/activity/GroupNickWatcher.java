/*
 * Keeps the save button of the name screen in step with the text field after each edit.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvelix.campus.R;

class GroupNickWatcher implements TextWatcher {
    final ChatDetailAlertNameActivity activity;

    GroupNickWatcher(ChatDetailAlertNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any text enables the button with the normal color. Empty text disables and dims it only
        // when type is 0; for other types the button keeps its last state, so an empty value can
        // still be saved.
        if (s.length() > 0) {
            activity.saveButton.setEnabled(true);
            activity.saveButton.setTextColor(activity.getResources().getColor(R.color.send_ugc_text));
        } else if (activity.type == 0) {
            activity.saveButton.setEnabled(false);
            activity.saveButton.setTextColor(activity.getResources().getColor(R.color.color_alpha_40_ffffff));
        }
    }
}
