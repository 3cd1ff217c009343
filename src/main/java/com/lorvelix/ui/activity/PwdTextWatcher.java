/*
 * Recomputes the password form's controls on each text change. Save is enabled only when the old,
 * new and repeat fields all contain text. Each clear button is visible exactly when its own field
 * has text. The three fields are read directly instead of the changed CharSequence, so one watcher
 * gives the same result whichever field it is attached to.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class PwdTextWatcher implements TextWatcher {

    final SettingAlterPwdActivity activity;

    PwdTextWatcher(SettingAlterPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: old "x", new "a" and repeat "" give true, true and false, so Save stays
        // disabled while the old and new clear buttons show and the repeat one is hidden.
        boolean isOldPwdHasContent = activity.oldPwdEdit.getText().length() > 0 ? true : false;
        boolean isNewPwdHasContent = activity.newPwdEdit.getText().length() > 0 ? true : false;
        boolean isRepeatPwdHasContent = activity.repeatPwdEdit.getText().length() > 0 ? true : false;
        // Only emptiness is checked here; the new and repeat values are not compared with each
        // other.
        if (isOldPwdHasContent && isNewPwdHasContent && isRepeatPwdHasContent) {
            if (!TextUtils.isEmpty(activity.oldPwdEdit.getText().toString()) && !TextUtils.isEmpty(activity.newPwdEdit.getText().toString()) && !TextUtils.isEmpty(activity.repeatPwdEdit.getText().toString())) {
                activity.saveButton.setEnabled(true);
            } else {
                activity.saveButton.setEnabled(false);
            }
        } else {
            activity.saveButton.setEnabled(false);
        }
        // Each clear button follows only its own field: GONE when the field is empty, VISIBLE
        // otherwise.
        if (!isOldPwdHasContent) {
            activity.oldClearButton.setVisibility(View.GONE);
        } else {
            activity.oldClearButton.setVisibility(View.VISIBLE);
        }
        if (!isNewPwdHasContent) {
            activity.newClearButton.setVisibility(View.GONE);
        } else {
            activity.newClearButton.setVisibility(View.VISIBLE);
        }
        if (!isRepeatPwdHasContent) {
            activity.repeatClearButton.setVisibility(View.GONE);
        } else {
            activity.repeatClearButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
