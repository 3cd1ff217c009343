/*
 * Closes the activity's extraDialog on click, reaching the activity through the holder's parent
 * callback. No selection state is changed.
 */
package com.lorvelix.members.activity;

import android.view.View;

/**
 * 关闭学院对话框的点击监听
 */
class DismissWDialogClickListener implements View.OnClickListener {
    final DepartmentListSuccessRunnable holder;

    DismissWDialogClickListener(DepartmentListSuccessRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.parent.activity.extraDialog.dismiss();
    }
}
