/*
 * Keeps the device's latest position using a LocationClient, and caches the last stored fix as
 * JSON in NetworkConfig under "location". startLocating must run once before requestLocation or
 * refreshLocationIfStale can start the client. The public latitude, longitude and city fields hold
 * the current fix. submitLocation decides whether to store that fix and then stops the client, and
 * the same fields gate the reverse geocoding and nearby place searches.
 */
package com.lorvelix.group;

import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.lorvelix.campus.QDApplication;
import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.callback.location.LocationListener;
import com.lorvelix.network.http.data.MapPlaceRequest;
import com.lorvelix.utils.DistanceUtil;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationEngine {

    /**
     * Holds the current fix: null until set, and NaN if read from a cache entry that lacks the
     * key, because optDouble returns NaN for missing values.
     */
    public Double latitude, longitude;

    /**
     * Holds the last stored fix, used as the reference point for the 2000 metre check; null or
     * non-positive means nothing has been stored yet.
     */
    private Double mLat, mLon;

    public String city;

    public Float accuracy;

    private LocationClient mLocationClient;

    private LocationListener mLocationListener;

    private static volatile LocationEngine instance;

    private LocationEngine() {
    }

    /**
     * Uses double-checked locking; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static LocationEngine getInstance() {
        if (instance == null) {
            synchronized (LocationEngine.class) {
                if (instance == null) {
                    instance = new LocationEngine();
                }
            }
        }
        return instance;
    }

    public void startLocating() {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(QDApplication.getContext());
            mLocationListener = new LocationListener();
            mLocationClient.registerLocationListener(mLocationListener);
        }
    }


    public void submitLocation() {
        LogUtils.log("LocationEngine", "submitLocation  lat:" + latitude + ", lon:" + longitude);

        // Without a current fix the method returns early and, unlike the other paths, leaves the
        // client running.
        if (latitude == null || longitude == null) {
            return;
        }
        // On a first submission a positive fix is stored and a zero or negative one is skipped,
        // but the client is stopped either way.
        if (mLat == null || mLon == null || mLat <= 0 || mLon <= 0) {
            LogUtils.log("LocationEngine", "First submit data mLat:" + latitude + ", mLon:" + longitude + ", city:" + city);
            // 第一次上传数据
            if (latitude > 0 && longitude > 0) {
                saveLocation(longitude ,latitude ,city);
            }
            stopLocating();
        } else {
            if (latitude > 0 && longitude > 0) {
                float deltaMeter = DistanceUtil.calculateDistance(latitude, longitude, mLat, mLon);
                LogUtils.log("LocationEngine", "Meter:" + deltaMeter + ", city:" + city);
                // For example, a move of 2500 metres from the stored point is saved, while 1500
                // metres is not and clears mLat and mLon, so the next call takes the
                // first-submission path and saves its fix.
                if (deltaMeter > 2000) {
                    // 第二次判定距离判断是否上传数据,大于2km 则上传 ,否则不上传
                    LogUtils.log("LocationEngine", "Second submit data >> meter:" + deltaMeter + ", mLat:" + latitude + ", mLon:" + longitude);
                    saveLocation(longitude ,latitude ,city);
                } else {
                    LogUtils.log("LocationEngine", "Second don't submit data");
                    // 不上传数据,重置mLat,mLon
                    mLat = mLon = null;
                }
            }
            stopLocating();
        }
    }

    /**
     * Keeps the fix as the last submitted one and caches it under "location" with its time.
     */
    private void saveLocation(Double longitude, Double latitude, String city){
        mLat = latitude;
        mLon = longitude;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("la", latitude);
            jsonObject.put("lo", longitude);
            jsonObject.put("city", city);
            jsonObject.put("time", System.currentTimeMillis());
            NetworkConfig.getInstance().setString("location", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean loadCachedLocation() {
        String cachedLocation = NetworkConfig.getInstance().getString("location");
        if (!TextUtils.isEmpty(cachedLocation)) {
            try {
                JSONObject jsonObject = new JSONObject(cachedLocation);
                LogUtils.log("Location", "location >>> " + jsonObject.toString());
                if (jsonObject != null) {
                    // Only the coordinates and city are restored; the cached time is ignored here,
                    // unlike in refreshLocationIfStale.
                    latitude = jsonObject.optDouble("la");
                    longitude = jsonObject.optDouble("lo");
                    city = jsonObject.optString("city");

                    return true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void reverseGeocode(Double lat, Double lon, ResponseCallback listener) {
        // The guard checks the engine's own fix, while the request uses the lat and lon arguments;
        // without a fix the listener gets a null response rather than an error.
        if (latitude != null && longitude != null) {
            new MapPlaceRequest().getNearbyPlaces(lat, lon, new ReverseGeocodeCallback(this, listener));
        } else if (listener != null) {
            listener.onResp(null);
        }
    }

    public void searchNearbyPlaces(ResponseCallback listener) {
        if (latitude != null && longitude != null) {
            // Searches a $-separated category list within radius 2000, taking the first page of 20
            // results with indoor search 0, around the current fix.
            searchPlaces("餐厅$酒吧$酒店$机场$景点$广场$电影院$大厦$会所$小区", latitude, longitude, 2000, 1, 20, 0, new ForwardingListener(this, listener));
        } else if (listener != null) {
            listener.onResp(null);
        }
    }


    public void searchPlaces(String keyword, Double lat, Double lon, int radius, int pageNumber, int pageSize, int indoorSearch, ResponseCallback listener) {
        new MapPlaceRequest().searchPlaces(keyword, lat, lon, radius, pageNumber, pageSize, indoorSearch, new PlaceSearchCallback(this, listener));
    }

    public void refreshLocationIfStale() {
        // 当应用在前台并且手机亮屏的情况下,位置有效期为10分钟,否则为2小时
        String cachedLocation = NetworkConfig.getInstance().getString("location");
        boolean shouldRequest = true;
        if (!TextUtils.isEmpty(cachedLocation)) {
            try {
                JSONObject jsonObject = new JSONObject(cachedLocation);
                if (jsonObject != null) {
                    latitude = jsonObject.optDouble("la");
                    longitude = jsonObject.optDouble("lo");
                    city = jsonObject.optString("city");
                    // A missing time reads as 0, so such an entry is always treated as stale.
                    long time = jsonObject.optLong("time");
                    long interval = SystemUtils.isAppOnTop()
                            && SystemUtils.isScreenOn() ? 600000 : 7200000;
                    // For example, a fix cached 15 minutes ago in the foreground is 900000 ms old,
                    // which is not below 600000, so a new location is requested; the same age with
                    // the screen off is still fresh. Either way, the cached values have already
                    // replaced the current fix.
                    if ((System.currentTimeMillis() - time) < interval) {
                        shouldRequest = false;
                        LogUtils.log("LocationEngine", "Location needn't execute.");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (shouldRequest) {
            requestLocation();
        }
    }

    public void requestLocation() {
        // Does nothing until startLocating has created the client; a started client is asked for a
        // fresh fix, and otherwise it is started.
        if (mLocationClient != null) {
            if (mLocationClient.isStarted()) {
                LogUtils.log("LocationEngine", ">>>request location...");
                mLocationClient.requestLocation();
            } else {
                LogUtils.log("LocationEngine", ">>>start location...");
                mLocationClient.start();
            }
        }
    }

    public void stopLocating() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }
}
