/*
 * Broadcast receiver that only writes a log line on each delivery; neither the intent nor its
 * action is inspected.
 */
package com.lorvelix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvelix.utils.LogUtils;

public class BootReceiver extends BroadcastReceiver {
    private static final String TAG = BootReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.log(TAG, "boot receiver..");
    }

}
