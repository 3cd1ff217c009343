/*
 * Applies the POI picker's result when it closes. A chosen name becomes the edited view's text.
 * Closing without a choice removes that view's whole paster. Either way the edit slot is cleared.
 */
package com.lorvelix.ui.controller;

import android.content.DialogInterface;
import android.view.View;

class EditDismissListener implements DialogInterface.OnDismissListener {
        final PasterController controller;

        EditDismissListener(PasterController controller) {
            this.controller = controller;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Saved in pendingText so later "poi" items show this name instead of opening the
            // dialog again.
            controller.pendingText = controller.editDialog.getSelectedPoi();
            if (controller.pendingText == null) {
                controller.removePaster((View) controller.editingView.getParent());
            } else {
                controller.editingView.setText(controller.pendingText);
            }
            // Clearing this lets showEditDialog open again, since it returns early while a view is
            // being edited.
            controller.editingView = null;
        }
    }
