/*
 * Focus listener for the login password field that handles the hint, the clear button, the
 * visibility toggle, any shown error and the scroll position as focus changes.
 */
package com.lorvelix.members.activity;

import android.view.View;

class SecondFieldFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    SecondFieldFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The hint's tag is read as a Boolean flag, and only an absent or false tag leads to
            // shiftViewUp.
            if ((activity.keyHintView.getTag() == null) || (!((Boolean) activity.keyHintView.getTag()))) {
                activity.shiftViewUp(activity.keyHintView);
            }
            // Both buttons show only when the field holds text.
            if (activity.keyEdit.getText().toString().length() > 0) {
                activity.clearPwdButton.setVisibility(View.VISIBLE);
                activity.switchVisibleButton.setVisibility(View.VISIBLE);
            } else {
                activity.clearPwdButton.setVisibility(View.GONE);
                // The toggle is made INVISIBLE rather than GONE, so it keeps its layout space
                // while the clear button does not.
                activity.switchVisibleButton.setVisibility(View.INVISIBLE);
            }
            if (activity.errorTipView.getVisibility() == View.VISIBLE) {
                activity.hideError();
            }
            // On gaining focus scrollToTop gets true, and on losing focus it gets false, so the
            // scroll is set either way.
            activity.scrollToTop(true);
        } else {
            activity.clearPwdButton.setVisibility(View.GONE);
            activity.switchVisibleButton.setVisibility(View.INVISIBLE);
            activity.scrollToTop(false);
        }
    }
}
