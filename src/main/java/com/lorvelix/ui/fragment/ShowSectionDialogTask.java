/*
 * Runnable that shows the menu and then, according to the flag given at construction, either sets
 * a section on the fragment's sections or prepares and shows the recorder settings dialog.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.campus.R;
import com.lorvelix.ui.view.DialogUtils;

class ShowSectionDialogTask implements Runnable {
    final UGCCameraFragment.CameraCallbacks owner;
    final boolean showSection;

    ShowSectionDialogTask(final UGCCameraFragment.CameraCallbacks owner, final boolean showSection) {
        this.owner = owner;
        this.showSection = showSection;
    }


    @Override
    public void run() {
        owner.fragment.showMenu(true);
        if (showSection) {
            owner.fragment.sections.setSection();
        } else {
            // The dialog is prepared before it is built with the localised recorder-settings title
            // and a close listener tied to this task.
            owner.fragment.prepareSettingDialog();
            // Stored in settingDialog so SettingDialogCloseClickListener can dismiss it.
            owner.fragment.settingDialog = DialogUtils.generateDialog(owner.fragment.getContext(), owner.fragment.getString(R.string.verification_recorder_setting), new SettingDialogCloseClickListener(this));
            owner.fragment.settingDialog.show();
        }
    }
}
