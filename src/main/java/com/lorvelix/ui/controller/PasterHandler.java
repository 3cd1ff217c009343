/*
 * Runs on the looper of the thread that created it and reacts only to message 4116. It refreshes
 * the POI dialog's list if the dialog exists, then re-fills all dynamic paster items; other
 * messages are ignored.
 */
package com.lorvelix.ui.controller;

import android.os.Handler;
import android.os.Message;

class PasterHandler extends Handler {
    final PasterController controller;


    PasterHandler(PasterController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // refresh POIs and location-dependent items
            case 4116: {
                if (controller.editDialog != null) {
                    controller.editDialog.refreshPois();
                }
                controller.refreshDynamicItems();
                break;
            }
        }
    }
}
