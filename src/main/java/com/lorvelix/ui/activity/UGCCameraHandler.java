/*
 * Handles camera activity messages: 4114 and 4145 finish the activity, 4177 updates the camera
 * controller, and 1001 packages a capture result for return or forwarding.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class UGCCameraHandler extends Handler {
    final UGCCameraActivity activity;

    UGCCameraHandler(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4114:
            case 4145:
                activity.finish();
                break;
            case 4177:
                activity.cameraController.update();
                break;
            case 1001:
                // For 1001, msg.obj is an optional file path and arg1 is cast to a byte data type.
                // The result also carries the launch mode, the music button state and the filter
                // id.
                Intent resultIntent = new Intent();
                if (msg.obj != null) {
                    resultIntent.putExtra("path", (String) msg.obj);
                }
                resultIntent.putExtra("data_type", (byte) msg.arg1);
                resultIntent.putExtra("mode", activity.launchMode);
                resultIntent.putExtra("has_music", activity.musicButton.isSelected());
                resultIntent.putExtra("filter_id", activity.filterId);

                // mode 4 hands the capture back to the caller, mode 5 forwards it to the pending intent
                if (activity.launchMode == 4) {
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                    activity.finish();
                }else if (activity.launchMode == 5) {
                    // Mode 5 needs the pending_intent extra to be present, because it is used
                    // without a null check. It is started with request code 102.
                    Intent intent = (Intent) activity.getIntent().getParcelableExtra("pedding_intent");
                    intent.putExtras(resultIntent);
                    activity.startActivityForResult(intent, 102);
                }
                // busy is cleared for 1001 whatever the launch mode, including modes that neither
                // return nor forward the result.
                activity.busy = false;
                break;
        }
    }
}
