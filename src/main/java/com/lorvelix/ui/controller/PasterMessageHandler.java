/*
 * Routes messages for a StoryPasterController.
 */
package com.lorvelix.ui.controller;

import android.os.Handler;
import android.os.Message;

class PasterMessageHandler extends Handler {
    final StoryPasterController owner;

    PasterMessageHandler(StoryPasterController controller) {
        this.owner = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4116:
                // For what 4116, pois are refreshed only when a dialog exists, while pasters are
                // always refreshed; other codes do nothing.
                if (owner.dialog != null)
                    owner.dialog.refreshPois();
                owner.refreshPasters();
                break;
        }
    }
}
