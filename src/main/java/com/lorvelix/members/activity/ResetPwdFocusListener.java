/*
 * Focus handler for the phone field. On focus it animates the phone hint in unless its tag is
 * already true, and it shows the clear button only when the field holds text.
 */
package com.lorvelix.members.activity;

import android.view.View;

class ResetPwdFocusListener implements View.OnFocusChangeListener {

    final ResetPwdActivity activity;


    ResetPwdFocusListener(ResetPwdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (activity.hintPhone.getTag() == null || !(Boolean) activity.hintPhone.getTag()) {
                activity.animateHintIn(activity.hintPhone);
            }
            if (activity.phoneEdit.getText().toString().length() > 0) {
                activity.clearPhone.setVisibility(View.VISIBLE);
            } else {
                activity.clearPhone.setVisibility(View.GONE);
            }
        } else {
            // Losing focus hides the clear button whatever the field holds.
            activity.clearPhone.setVisibility(View.GONE);
        }
    }
}
