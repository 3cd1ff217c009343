package com.lorvelix.members.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Formats the phone field into groups of 3, 4 and 4 digits. It enables the code button only once
 * 11 digits are present.
 */
class ResetPwdPhoneTextWatcher implements TextWatcher {

    final ResetPwdActivity activity;


    ResetPwdPhoneTextWatcher(ResetPwdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Records the length before the edit. It is compared with the length after to tell typing
        // apart from deleting.
        activity.unusedFlagB = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp = activity.phoneEdit.getText().toString();
        activity.unusedFlagA = temp.length();
        if (activity.unusedFlagA > activity.unusedFlagB) {
            // Growing to 4 or 9 characters inserts a space before the last character: "1234"
            // becomes "123 4", and "123 45678" becomes "123 4567 8".
            if (temp.length() == 4 || temp.length() == 9) {
                // setText re-runs this watcher. The new length, 5 or 10, matches neither trigger,
                // so it stops there.
                activity.phoneEdit.setText(new StringBuffer(temp).insert(temp.length() - 1, " ").toString());
                activity.phoneEdit.setSelection(activity.phoneEdit.getText().length());
            }
        } else {
            // On delete, a trailing space is removed as well. Deleting the "4" from "123 4" leaves
            // "123".
            if (temp.endsWith(" ")) {
                activity.phoneEdit.setText(new StringBuffer(temp).delete(activity.unusedFlagA - 1, activity.unusedFlagA).toString());
                activity.phoneEdit.setSelection(activity.phoneEdit.getText().length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            activity.clearPhone.setVisibility(View.VISIBLE);
        } else {
            activity.clearPhone.setVisibility(View.GONE);
        }

        String phone = s.toString().replaceAll(" ", "");
        // Exactly 11 digits, ignoring spaces, enables the button. Any other count disables it.
        if (phone.length() == 11) {
            activity.getCodeButton.setEnabled(true);
        } else {
            activity.getCodeButton.setEnabled(false);
        }

        activity.updateSubmitState();
    }
}
