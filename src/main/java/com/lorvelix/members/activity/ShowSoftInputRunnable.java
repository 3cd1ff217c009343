/*
 * DialogEditClickListener posts this after focusing the college field. It opens the soft keyboard
 * for that field with SHOW_FORCED.
 */
package com.lorvelix.members.activity;

import android.view.inputmethod.InputMethodManager;

class ShowSoftInputRunnable implements Runnable {
    final DialogEditClickListener parent;

    ShowSoftInputRunnable(DialogEditClickListener dialogEditClickListener) {
        this.parent = dialogEditClickListener;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) parent.activity.getSystemService("input_method");
        imm.showSoftInput(parent.activity.collegeEdit, InputMethodManager.SHOW_FORCED);
    }
}
