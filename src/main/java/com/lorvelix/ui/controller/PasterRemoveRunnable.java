/*
 * Removes the paster holding the view being edited in the POI dialog, if there is one;
 * showEditDialog posts it when permissions are missing.
 */
package com.lorvelix.ui.controller;

import android.view.View;

class PasterRemoveRunnable implements Runnable {
        final PasterController controller;

        PasterRemoveRunnable(PasterController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            if (controller.editingView != null) {
                controller.removePaster((View) controller.editingView.getParent());
            }
        }
    }
