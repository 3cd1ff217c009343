/*
 * Handler that PoiSelectDialog registers while it waits for a location; message 4116 makes the
 * dialog refresh its place list, and all others are ignored.
 */
package com.lorvelix.ui.dialog;

import android.os.Handler;
import android.os.Message;

class PoiDialogHandler extends Handler {
    final PoiSelectDialog owner;

    PoiDialogHandler(PoiSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // location finished
            case 4116:
                owner.refreshPois();
                break;
            default:
                break;
        }

    }
}
