/*
 * Focus handler for the password field. On focus it animates the password hint in unless its tag
 * is already true, and it shows the clear and visibility-toggle controls only when the field has
 * text.
 */
package com.lorvelix.members.activity;

import android.view.View;

class ResetPwdCodeFocusListener implements View.OnFocusChangeListener {

    final ResetPwdActivity activity;


    ResetPwdCodeFocusListener(ResetPwdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (activity.hintKey.getTag() == null || !(Boolean) activity.hintKey.getTag()) {
                activity.animateHintIn(activity.hintKey);
            }
            // With an empty field, the clear control becomes GONE while the toggle becomes
            // INVISIBLE, so the toggle keeps its layout space.
            if (activity.keyEdit.getText().toString().length() > 0) {
                activity.clearPwd.setVisibility(View.VISIBLE);
                activity.switchVisible.setVisibility(View.VISIBLE);
            } else {
                activity.clearPwd.setVisibility(View.GONE);
                activity.switchVisible.setVisibility(View.INVISIBLE);
            }
        } else {
            // Losing focus hides both controls whatever the field holds.
            activity.clearPwd.setVisibility(View.GONE);
            activity.switchVisible.setVisibility(View.INVISIBLE);
        }
    }
}
