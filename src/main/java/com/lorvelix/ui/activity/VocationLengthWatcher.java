/*
 * Keeps the vocation screen's counter showing how many of 140 characters remain; only
 * afterTextChanged does any work.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class VocationLengthWatcher implements TextWatcher {
    final EditVocationActivity activity;

    VocationLengthWatcher(EditVocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // Remaining is 140 minus the current length, floored at zero: 100 characters show 40 and
        // 150 show 0.
        int remain = 140 - editable.length();
        int count = remain >= 0 ? remain : 0;
        activity.countText.setText(count + "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
