/*
 * Stand-in for the Baidu location SDK's LocationClient. There is no positioning service here: the
 * position is the setting "campus.location" (a system property "latitude,longitude,city", which a
 * test or the start may set). start and requestLocation report it to the registered listeners on
 * the main thread, as the SDK does; without the setting they report a fix of type
 * TypeCriteriaException (no position).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String SETTING = "campus.location";

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        final BDLocation location = read(System.getProperty(SETTING));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    private static BDLocation read(String setting) {
        String[] parts = setting == null ? new String[0] : setting.split(",", 3);
        try {
            if (parts.length >= 2) {
                return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(parts[0].trim()),
                        Double.parseDouble(parts[1].trim()), parts.length > 2 ? parts[2].trim() : null, 30f);
            }
        } catch (NumberFormatException e) {
            // not a position: reported as none
        }
        return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null, 0f);
    }
}
