/*
 * Reacts to the name field gaining or losing focus. On focus it shows the clear button if there is
 * text, floats the hint label unless its flag is set, and shows the name tip. On losing focus it
 * hides the clear button.
 */
package com.lorvelix.members.activity;

import android.view.View;

import com.lorvelix.campus.R;

class NameFocusChangeListener implements View.OnFocusChangeListener {
    final RegisterInfoActivity activity;

    NameFocusChangeListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (activity.nameEdit.getText().length() > 0) {
                activity.clearNameButton.setVisibility(View.VISIBLE);
            }
            // nameHint's tag acts as a boolean flag, and null counts as false. The hint is
            // animated only while the flag is unset or false.
            if (activity.nameHint.getTag() == null || !(boolean) activity.nameHint.getTag()) {
                activity.animateHintUp(activity.nameHint);
            }
            activity.showTip(R.string.reg_name_tips);
        } else {
            activity.clearNameButton.setVisibility(View.GONE);
        }
    }
}
