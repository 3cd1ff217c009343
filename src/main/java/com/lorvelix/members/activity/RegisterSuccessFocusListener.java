/*
 * When the invite code field gains focus, animates its hint in unless the hint's tag is already
 * Boolean true. Losing focus does nothing.
 */
package com.lorvelix.members.activity;

import android.view.View;

class RegisterSuccessFocusListener implements View.OnFocusChangeListener {

    final RegisterSuccessActivity activity;


    RegisterSuccessFocusListener(RegisterSuccessActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // A null tag counts as not yet animated.
            if (activity.hintInviteCode.getTag() == null || !(Boolean) activity.hintInviteCode.getTag()) {
                activity.animateHintIn(activity.hintInviteCode);
            }
        }
    }
}
