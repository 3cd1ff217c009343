/*
 * Stand-in for the Baidu location SDK's BDLocation: one fix (latitude, longitude, city, accuracy
 * radius in metres) and its type, TypeNetWorkLocation for a fix, TypeCriteriaException for none.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final float radius;

    BDLocation(int locType, double latitude, double longitude, String city, float radius) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.radius = radius;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public float getRadius() {
        return radius;
    }
}
