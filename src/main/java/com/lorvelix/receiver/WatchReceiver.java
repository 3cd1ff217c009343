/*
 * On any broadcast, starts IMService with the com.lorvelix.START action, using an explicit intent
 * built against the application context.
 */
package com.lorvelix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvelix.service.IMService;

public class WatchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context.getApplicationContext(), IMService.class);
        serviceIntent.setAction("com.lorvelix.START");
        context.startService(serviceIntent);
    }
}
