/*
 * Handler that carries out the GIF labelling screen's queued steps by message code, reading the
 * activity's fields (added themes, lock box, upload id, image path) when each message is handled,
 * not when it is sent.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.group.GifManager;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.utils.CharClassUtil;

class GifHandler extends Handler {
    final GifAddLabelActivity activity;

    GifHandler(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    // 1: upload the gif with its themes, 2: refresh the given labels, 3: pass an index to the added-themes adapter
    public void dispatchMessage(Message msg) {
        // Because dispatchMessage itself is overridden, Handler's usual routing to posted
        // Runnables and handleMessage is skipped, and any what value other than 1 to 3 is ignored.
        switch (msg.what) {
            case 1:
                QdGif gif = new QdGif();
                // The client id is the wall-clock time in milliseconds at the moment the message
                // is handled.
                gif.client_id = System.currentTimeMillis();
                gif.themes = activity.addedThemes;
                // An unchecked lock box gives type 1 and a checked one gives type 2.
                if (!activity.lockBox.isChecked()) {
                    gif.type = 1;
                } else {
                    gif.type = 2;
                }
                gif.url = activity.uploadId;
                gif.md5 = CharClassUtil.md5(activity.imagePath);
                // The upload's response goes to GifUploadPrintCallback.
                GifManager.getInstance().uploadGif(gif, new GifUploadPrintCallback(this));
                break;
            case 2:
                activity.refreshGivenLabels();
                break;
            case 3:
                // A missing index reads as -1 and shakes nothing.
                int pos = msg.getData().getInt("index", -1);
                if (pos >= 0) {
                    activity.addedAdapter.shakeLabel(pos);
                }
                break;
        }
    }

}
