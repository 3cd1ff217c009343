/*
 * Dispatches clicks on the edit screen's buttons by view id after clearing any paster selection.
 * The buttons open the destroy-time dialog, step back out of doodle or text input, toggle the text
 * panel, undo an effect or open the send dialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.ui.controller.EditTipFlags;
import com.lorvelix.ui.view.BtnPressScaleClickListener;
import com.lorvelix.ui.view.UGCSelectTimeDialog;

class UGCEditClickListener extends BtnPressScaleClickListener {
    final NewUGCEditActivity owner;

    UGCEditClickListener(NewUGCEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The selection is cleared for every click, including ids that match no case below.
        owner.pasterController.clearSelection();
        switch (v.getId()) {
            case R.id.camera_btn_filter:
                // The filter button only hides the bottom container here.
                owner.bottomContainer.setVisibility(View.GONE);

                break;
            case R.id.camera_btn_time_limit:
                // The dialog starts from the activity's dataType, defaultDestroyTime and
                // limitTime. Its drag callback writes the picked value back into destroyTime and
                // setLimitTime.
                UGCSelectTimeDialog dialog = new UGCSelectTimeDialog(owner.currentContext(), owner.dataType,
                        owner.defaultDestroyTime, owner.limitTime, new UGCEditNestedDragListener(this));
                dialog.show();
                // Marks tip 1 as shown once the dialog is opened.
                EditTipFlags.markTipShown((byte) 1);
                break;
            case R.id.action_btn_back:
                // Back unwinds one layer at a time. Doodle mode goes first, restoring the sticker
                // button, the color panel, touch on both edit views and the back button state.
                // Open text input comes next, and the activity's own back handling comes last.
                if (owner.effectController != null && owner.effectController.isDoodleEnabled()) {
                    owner.effectController.disableDoodle();
                    owner.stickerButton.setVisibility(View.VISIBLE);
                    owner.colorController.hide();
                    owner.editView.setTouchEnable(true);
                    owner.editTextView.setTouchEnable(true);
                    owner.backButton.setSelected(false);
                } else if (owner.bottomPanelController != null && owner.bottomPanelController.isEditing()) {
                    owner.bottomPanelController.hideInput();
                } else {
                    owner.onBackPressed();
                }
                break;
            case R.id.action_btn_word:
                owner.toggleBottomPanel(v);
                break;
            case R.id.action_btn_undo:
                if (owner.effectController != null) {
                    owner.effectController.undo();
                }
                break;
            case R.id.action_btn_sticker:
                // Open text input is closed before the send dialog appears.
                if (owner.bottomPanelController != null && owner.bottomPanelController.isEditing()) {
                    owner.bottomPanelController.hideInput();
                }
                owner.showSendDialog();
                break;
        }
    }
}
