/*
 * Tells the user a draft was saved, using the persisted has_save_draft flag to pick the form. The
 * first save sets the flag and shows a dialog; every later save only shows a long toast.
 */
package com.lorvelix.ui.activity;

import android.widget.Toast;

import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtils;

class SavedDraftDialogRunnable implements Runnable {

    final DraftMediaCallback owner;

    SavedDraftDialogRunnable(DraftMediaCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (NetworkConfig.getInstance().getBoolean("has_save_draft", false)) {
                Toast.makeText(owner.task.activity.currentContext(), "已保存", Toast.LENGTH_LONG).show();
            } else {
                NetworkConfig.getInstance().setBoolean("has_save_draft", true);
                // A still-showing exitDialog is dismissed before the field is replaced, so the old
                // dialog is not left on screen with nothing referencing it.
                if (owner.task.activity.exitDialog != null && owner.task.activity.exitDialog.isShowing()) {
                    owner.task.activity.exitDialog.dismiss();
                }
                owner.task.activity.exitDialog = DialogUtils.generateDialog(owner.task.activity.currentContext(), "已保存至手机相册\n同时也存到了草稿箱中\n你可以稍后再发", new DismissDialogListener(this));
                owner.task.activity.exitDialog.show();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
