/*
 * Closes the activity's spareDialog on click, reaching the activity through the holder's parent
 * callback. No selection state is changed.
 */
package com.lorvelix.members.activity;

import android.view.View;

/**
 * 关闭系别对话框的点击监听
 */
class DismissSDialogClickListener implements View.OnClickListener {
    final DepartmentListSuccessRunnable holder;

    DismissSDialogClickListener(DepartmentListSuccessRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.parent.activity.spareDialog.dismiss();
    }
}
