/*
 * Closes the birthday dialog on click and leaves both the pending and the committed birthday
 * fields unchanged.
 */
package com.lorvelix.members.activity;

import android.view.View;

/**
 * 关闭生日选择器的点击监听
 */
class DismissPickerClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    DismissPickerClickListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.birthdayDialog.dismiss();
    }
}
