/*
 * Handler holding the selection activity; its switch on msg.what has no cases, so messages produce
 * no action.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class SelectHandler extends Handler {

    final UGCSelectActivity activity;

    SelectHandler(UGCSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }

}
