/*
 * Ends a background snapshot. It dismisses the progress dialog, then either returns the file path
 * through finishWithPath or, when the path is empty, shows a failure toast.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;
import android.widget.Toast;

class UGCSnapshotCallback extends BaseEditActivity.UiThreadCallback {

    final NewUGCEditActivity.BackgroundTask owner;

    UGCSnapshotCallback(NewUGCEditActivity.BackgroundTask owner) {
        owner.activity.super();
        this.owner = owner;
    }

    @Override
    public void onComplete(String filePath, String thumbnailPath) {
        owner.activity.dismissProgressDialog();
        // Only the file path decides the outcome; the thumbnail path is ignored.
        if (!TextUtils.isEmpty(filePath)) {
            owner.activity.finishWithPath(filePath);
        } else {
            Toast.makeText(owner.activity.currentContext(), "生成截图失败", Toast.LENGTH_SHORT).show();
        }
    }
}
