/*
 * Holds a latitude and longitude as boxed Doubles that may be null, plus an integer accuracy, all
 * read-only through getters.
 */
package com.lorvelix.utils;

public class GeoPoint {
    private Double latitude;
    private Double longitude;
    private int accuracy; // 定位精度

    public final Double getLatitude() {
        return latitude;
    }

    public final Double getLongitude() {
        return longitude;
    }

    public final int getAccuracy() {
        return accuracy;
    }
}
