/*
 * Handles location results. A successful fix with both coordinates starts a nearby campus request,
 * a fix missing either coordinate asks the engine again, and a failed lookup shows a toast.
 */
package com.lorvelix.members.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.group.LocationEngine;

class LocationResultHandler extends Handler {
    final RegisterInfoActivity activity;

    LocationResultHandler(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // location lookup finished; obj tells whether it succeeded
            case 4116:
                // For this message, obj must be a Boolean; it is cast and unboxed directly.
                boolean z = ((Boolean) message.obj).booleanValue();
                if (z) {
                    activity.lastLatitude = LocationEngine.getInstance().latitude;
                    activity.lastLongitude = LocationEngine.getInstance().longitude;
                    if (activity.lastLatitude == null || activity.lastLongitude == null) {
                        // Returning here skips super.handleMessage, unlike the other paths.
                        LocationEngine.getInstance().requestLocation();
                        return;
                    } else {
                        // The request uses the stored copies, so lastLatitude and lastLongitude
                        // keep the coordinates that were searched.
                        activity.requestNearbyCampus(activity.lastLatitude, activity.lastLongitude);
                        break;
                    }
                } else {
                    activity.showToast("无法确定你的位置");
                    break;
                }
            default:
                break;
        }
        super.handleMessage(message);
    }
}
