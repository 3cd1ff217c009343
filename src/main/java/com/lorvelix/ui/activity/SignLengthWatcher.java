/*
 * Keeps the signature screen's counter showing how many of 16 characters remain; only
 * afterTextChanged does any work.
 */
package com.lorvelix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SignLengthWatcher implements TextWatcher
{
    final EditSignActivity activity;

    SignLengthWatcher(EditSignActivity activity)
    {
        this.activity = activity;
    }
    public void afterTextChanged(Editable editable)
    {
        // Remaining is 16 minus the current length, floored at zero: 10 characters show 6 and 20
        // show 0; length counts UTF-16 units, so some emoji count as two.
        int remain = 16 - editable.length();
        int count = remain >= 0 ? remain : 0;
        activity.countText.setText(count + "");
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }
}
