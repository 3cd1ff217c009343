/*
 * Dispatches clicks on the UGC edit screen's buttons by view id. The buttons open the filter,
 * music and story panels, a destroy-time dialog for sending and the recipient dialog, or keep the
 * item. The paster selection is cleared before any branch, even for ids with no case.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.ui.controller.EditTipFlags;
import com.lorvelix.ui.view.UGCSelectTimeDialog;

class NewUGCEditClickListener implements View.OnClickListener {

    final NewUGCEditActivity activity;

    NewUGCEditClickListener(NewUGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pasterController.clearSelection();
        switch (v.getId()) {
            case R.id.btn_filter:
                activity.filterPanel.show();
                return;
            case R.id.btn_music:
                activity.musicPanel.show();
                return;
            case R.id.camera_btn_story:
                // The story panel starts with the overlay text as its comment only while the text
                // is being edited.
                if (activity.bottomPanelController.isEditing()) {
                    activity.storyChannelPanel.setInitialText(activity.bottomPanelController.getResultText());
                }
                activity.storyChannelPanel.show();
                return;
            case R.id.camera_btn_send_bottom:
                // The time dialog gets the data type, the default destroy time and the current
                // limit time, plus a drag listener built from this click listener.
                new UGCSelectTimeDialog(activity.currentContext(), activity.dataType,
                        activity.defaultDestroyTime, activity.limitTime, new UGCEditDragListener(this)).show();
                return;
            case R.id.ll_bottom_second:
            case R.id.camera_btn_send_top:
                activity.showRecipientDialog();
                return;
            case R.id.camera_btn_keep:
            case R.id.camera_btn_keep_bottom:
                // Keeping starts the permission-guarded flow with null arguments and then marks
                // edit tip 4 as shown.
                activity.startWithPermission((String) null, (View) null);
                EditTipFlags.markTipShown((byte) 4);
                return;
            default:
        }
    }
}
