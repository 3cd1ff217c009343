/*
 * Handles message 4183 for the camera fragment: it re-registers the fragment's handler with the
 * ping registry and, when the message carries an Intent, routes it by resultMode. Mode 4 sets it
 * as the RESULT_OK result and finishes, unless isRecordingBlocked(). Mode 5 copies the launch
 * intent's "pedding_intent" extra, adds the message's extras and starts it with request code 102.
 * Mode 0 starts the intent itself with 101. Other modes ignore it.
 */
package com.lorvelix.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorvelix.dispatch.HandlerRegistry;

class UGCCameraHandler extends Handler {
    final UGCCameraFragment fragment;

    UGCCameraHandler(UGCCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4183) {
            HandlerRegistry.getInstance().pingHandler.addHandler(this.fragment.handler);
            if (msg.obj != null) {
                // msg.obj must be an Intent, since any other type throws ClassCastException here.
                Intent intent = (Intent) msg.obj;
                if (this.fragment.resultMode == 4) {
                    if (!this.fragment.isRecordingBlocked()) {
                        this.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                        this.fragment.getActivity().finish();
                    }
                } else if (this.fragment.resultMode == 5) {
                    if (this.fragment.getLaunchIntent() != null) {
                        Intent root = (Intent) this.fragment.getLaunchIntent().getParcelableExtra("pedding_intent");
                        if (root != null) {
                            Intent pedding = new Intent(root);
                            pedding.putExtras(intent);
                            this.fragment.getActivity().startActivityForResult(pedding, 102);
                        }
                    }
                } else if (this.fragment.resultMode == 0) {
                    this.fragment.getActivity().startActivityForResult(intent, 101);
                }
            }
        }
    }
}
