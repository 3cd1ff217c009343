package com.lorvelix.callback.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.utils.LogUtils;

/**
 * Takes the location client's fix into LocationEngine (latitude, longitude, city, accuracy) and
 * has the engine submit it. A report without a position is only logged.
 */
public class LocationListener implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || location.getLocType() != BDLocation.TypeNetWorkLocation) {
            LogUtils.log("LocationListener", "no location: " + (location == null ? null : location.getLocType()));
            return;
        }
        LocationEngine engine = LocationEngine.getInstance();
        engine.latitude = location.getLatitude();
        engine.longitude = location.getLongitude();
        engine.accuracy = location.getRadius();
        if (location.getCity() != null) {
            engine.city = location.getCity();
        }
        engine.submitLocation();
    }
}
