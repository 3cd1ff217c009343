/*
 * Failure path for a screenshot. It dismisses the progress dialog, reports completion to the
 * callback with two null paths, and then shows a long toast.
 */
package com.lorvelix.ui.activity;

import android.widget.Toast;

import com.lorvelix.ui.activity.BaseEditActivity.UiThreadCallback;

class ScreenshotFailRunnable implements Runnable {
    final UiThreadCallback owner;

    ScreenshotFailRunnable(UiThreadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.dismissProgressDialog();
        owner.onComplete(null, null);
        Toast.makeText(owner.activity.currentContext(), "生成截图失败", Toast.LENGTH_LONG).show();
    }
}
