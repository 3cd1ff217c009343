/*
 * Singleton that supplies today's weather. It reuses a cached WeatherInfo when its date matches
 * today, and otherwise requests the weather for the current city. The cached value is loaded from
 * ComponentCache at construction, and WeatherResponseParser replaces it and saves it back. The
 * weatherDescriptions table maps numeric weather codes to display text.
 */
package com.lorvelix.group;

import android.util.SparseArray;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.entity.WeatherInfo;
import com.lorvelix.network.http.data.SchoolRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherManager {
    /**
     * volatile lets getInstance's double-checked locking publish a fully built instance to other
     * threads.
     */
    private static volatile WeatherManager instance;
    /**
     * Shared with WeatherResponseParser, which writes it after a successful parse.
     */
    WeatherInfo weather;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Keys 0 to 25 map to Chinese weather labels; a code outside that range has no entry, and get
     * returns null for it.
     */
    public SparseArray<String> weatherDescriptions = new SparseArray();

    private WeatherManager() {
        this.weatherDescriptions.append(0, "未知");
        this.weatherDescriptions.append(1, "晴");
        this.weatherDescriptions.append(2, "多云");
        this.weatherDescriptions.append(3, "阴");
        this.weatherDescriptions.append(4, "阵雨");
        this.weatherDescriptions.append(5, "雷阵雨");
        this.weatherDescriptions.append(6, "雷阵雨伴有冰雹");
        this.weatherDescriptions.append(7, "雨夹雪");
        this.weatherDescriptions.append(8, "小雨");
        this.weatherDescriptions.append(9, "中雨");
        this.weatherDescriptions.append(10, "大雨");
        this.weatherDescriptions.append(11, "暴雨");
        this.weatherDescriptions.append(12, "大暴雨");
        this.weatherDescriptions.append(13, "特大暴雨");
        this.weatherDescriptions.append(14, "阵雪");
        this.weatherDescriptions.append(15, "小雪");
        this.weatherDescriptions.append(16, "中雪");
        this.weatherDescriptions.append(17, "大雪");
        this.weatherDescriptions.append(18, "暴雪");
        this.weatherDescriptions.append(19, "雾");
        this.weatherDescriptions.append(20, "冻雨");
        this.weatherDescriptions.append(21, "沙尘暴");
        this.weatherDescriptions.append(22, "浮尘");
        this.weatherDescriptions.append(23, "扬沙");
        this.weatherDescriptions.append(24, "强沙尘暴");
        this.weatherDescriptions.append(25, "霾");
        // Loads the last saved weather, so a result saved earlier the same day can be reused
        // without a request.
        this.weather = ComponentCache.getInstance().load(WeatherInfo.class);
    }

    public static WeatherManager getInstance() {
        if(instance == null) {
            synchronized(WeatherManager.class) {
                if(instance == null) {
                    instance = new WeatherManager();
                }
            }
        }

        return instance;
    }

    private boolean isWeatherCurrent() {
        if(this.weather != null) {
            Date now = new Date();
            // Compares the stored date string with today formatted as yyyy-MM-dd, so a stored date
            // in any other format never counts as current. A stored date equal to today's
            // formatted text gives true; yesterday's gives false.
            if(this.weather.date != null && this.weather.date.equals(this.dateFormat.format(now))) {
                return true;
            }
        }

        return false;
    }

    public void requestWeather(NetCallback<WeatherInfo, String> callback) {
        // There are three outcomes: a current cached value is returned synchronously, a known city
        // starts a SchoolRequest parsed by WeatherResponseParser, and a missing city fails with
        // "city null". A null callback is tolerated in every branch.
        if(this.isWeatherCurrent()) {
            if(callback != null) {
                callback.onSuccess(this.weather);
            }
        } else if(LocationEngine.getInstance().city != null) {
            (new SchoolRequest()).getSchoolInfo(LocationEngine.getInstance().city, new WeatherResponseParser(this, callback));
        } else if(callback != null) {
            callback.onFailed("city null");
        }

    }
}
