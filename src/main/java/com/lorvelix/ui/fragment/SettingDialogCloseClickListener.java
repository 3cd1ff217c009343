package com.lorvelix.ui.fragment;

import android.view.View;

class SettingDialogCloseClickListener implements View.OnClickListener {
    final ShowSectionDialogTask owner;

    SettingDialogCloseClickListener(final ShowSectionDialogTask owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(final View v) {
        // settingDialog may be null, so dismiss is guarded.
        if (owner.owner.fragment.settingDialog != null) {
            owner.owner.fragment.settingDialog.dismiss();
        }
    }
}
