/*
 * Focus listener for the login phone field that prepares the field when it gains focus and hides
 * its clear button when it loses focus.
 */
package com.lorvelix.members.activity;

import android.view.View;

class FirstFieldFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    FirstFieldFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The hint's tag is read as a Boolean flag, and shiftViewUp runs only when the tag is
            // absent or false, so a true tag skips the shift.
            if ((activity.phoneHintView.getTag() == null) || (!((Boolean) activity.phoneHintView.getTag()))) {
                activity.shiftViewUp(activity.phoneHintView);
            }
            // The clear button appears only when the field already holds text.
            if (activity.phoneEdit.getText().toString().length() > 0) {
                activity.clearPhoneButton.setVisibility(View.VISIBLE);
            } else {
                activity.clearPhoneButton.setVisibility(View.GONE);
            }
            // Focusing the field hides an error tip that is still shown.
            if (activity.errorTipView.getVisibility() == View.VISIBLE) {
                activity.hideError();
            }
        } else {
            activity.clearPhoneButton.setVisibility(View.GONE);
        }
    }
}
