package com.lorvelix.campus.ui.activity;

import android.app.Activity;

/**
 * Runnable that finishes the activity after a delay with RESULT_OK.
 */
class AddBgmFinishRunnable implements Runnable {

    final AddBgmSuccessRunnable parent;

    AddBgmFinishRunnable(AddBgmSuccessRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The result is set before finish() so the launching activity receives RESULT_OK.
        parent.parent.activity.setResult(Activity.RESULT_OK);
        parent.parent.activity.finish();
    }
}
