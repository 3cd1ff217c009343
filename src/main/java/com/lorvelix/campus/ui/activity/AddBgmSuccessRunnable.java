/*
 * Posted to the UI thread on a successful add: closes the progress dialog, shows the success tip,
 * then finishes with RESULT_OK through AddBgmFinishRunnable, posted on backButton 1200 ms later so
 * the tip stays visible.
 */
package com.lorvelix.campus.ui.activity;

import com.lorvelix.ui.view.DialogUtils;

/**
 * Runnable that shows success tip and schedules finish with RESULT_OK.
 */
class AddBgmSuccessRunnable implements Runnable {

    final AddBgmCallback parent;

    AddBgmSuccessRunnable(AddBgmCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.dismissProgressDialog();
        DialogUtils.showSucOrFailTip(parent.activity, true, "添加成功");
        parent.activity.backButton.postDelayed(new AddBgmFinishRunnable(this), 1200);
    }
}
