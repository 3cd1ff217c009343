/*
 * Message handler bound to the crop activity whose handleMessage takes no action for any message
 * code.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class CropEmojiBgHandler extends Handler {

    final CropEmojiBgActivity activity;

    CropEmojiBgHandler(CropEmojiBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }
}
