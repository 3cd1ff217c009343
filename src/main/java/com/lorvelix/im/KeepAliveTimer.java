/*
 * Timer-based keep-alive path: on each tick of its period it sends a KEEP_ALIVE action to
 * IMService through the ConnectManager's context, and that service does the actual ping.
 */
package com.lorvelix.im;

import android.content.Intent;

import com.lorvelix.service.IMService;
import com.lorvelix.utils.timer.IntervalTimer;

class KeepAliveTimer extends IntervalTimer {
    final ConnectManager manager;

    KeepAliveTimer(ConnectManager connectManager, String name, int period) {
        super(name, period);
        manager = connectManager;
    }

    @Override
    protected void onTick() {
        Intent keepAliveIntent = new Intent();
        keepAliveIntent.setClass(manager.context, IMService.class);
        keepAliveIntent.setAction("com.lorvelix.KEEP_ALIVE");
        manager.context.startService(keepAliveIntent);
    }
}
