/*
 * Selects a newly added paster container in the controller's EditViewLayout; addPaster posts it so
 * it runs after the view is added. The layout field is that container, not the controller's
 * layout.
 */
package com.lorvelix.ui.controller;

import android.widget.FrameLayout;

class PasterSelectRunnable implements Runnable {
        final PasterController controller;
        final FrameLayout layout;

        PasterSelectRunnable(PasterController controller, FrameLayout layout) {
            this.controller = controller;
            this.layout = layout;
        }

        @Override
        public void run() {
            controller.layout.selectView(layout);
        }
    }
