/*
 * Runs on the UI thread after a code request succeeds. It closes the progress dialog, starts the
 * countdown on the get-code button, and shows the tips and the call notice.
 */
package com.lorvelix.members.activity;

import android.view.View;

class SmsCodeSuccessRunnable implements Runnable {
    final SmsCodeCallback callback;

    SmsCodeSuccessRunnable(SmsCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();

        callback.activity.keyEdit.clearFocus();

        callback.activity.getCodeButton.setEnabled(true);
        // The button is left enabled but unclickable, so taps are ignored until something makes it
        // clickable again.
        callback.activity.getCodeButton.setClickable(false);
        callback.activity.startCountdownFor(callback.activity.getCodeButton);

        // The tips are shown only when neither the error tip nor the help tip is visible.
        if (callback.activity.errorTip.getVisibility() != View.VISIBLE && callback.activity.helpTip.getVisibility() != View.VISIBLE) {
            callback.activity.showTips();
        }
        // 显示呼叫说明
        callback.activity.showHelpTip();
    }
}
