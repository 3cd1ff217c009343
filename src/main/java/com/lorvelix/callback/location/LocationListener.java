package com.lorvelix.callback.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.utils.LogUtils;

/**
 * Takes the location client's fix into LocationEngine (latitude, longitude, city, accuracy) and
 * has the engine submit it, then tells the screens waiting on feedHandler whether a position came.
 */
public class LocationListener implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || location.getLocType() != BDLocation.TypeNetWorkLocation) {
            LogUtils.log("LocationListener", "no location: " + (location == null ? null : location.getLocType()));
            HandlerRegistry.getInstance().feedHandler.dispatch(false);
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
        HandlerRegistry.getInstance().feedHandler.dispatch(true);
    }
}
