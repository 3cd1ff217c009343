package com.lorvelix.utils;

import android.location.Location;

/**
 * The distance in metres between two points given as latitude and longitude.
 */
public class DistanceUtil {

    public static float getDistance(double lat1, double lon1, double lat2, double lon2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }

    public static float calculateDistance(double lat1, double lon1, double lat2, double lon2) {
        return getDistance(lat1, lon1, lat2, lon2);
    }
}
