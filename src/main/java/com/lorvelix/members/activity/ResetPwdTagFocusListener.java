/*
 * Focus handler for the code field that animates the code hint in on focus unless the hint's tag
 * is already Boolean true. Losing focus does nothing.
 */
package com.lorvelix.members.activity;

import android.view.View;

class ResetPwdTagFocusListener implements View.OnFocusChangeListener {

    final ResetPwdActivity activity;


    ResetPwdTagFocusListener(ResetPwdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (activity.hintCode.getTag() == null || !(Boolean) activity.hintCode.getTag()) {
                activity.animateHintIn(activity.hintCode);
            }
        }
    }
}
