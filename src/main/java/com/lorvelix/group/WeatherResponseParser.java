/*
 * Turns the weather service's JSON reply into a WeatherInfo, stores it as the manager's current
 * weather, saves it to ComponentCache and passes it to the callback. If any part of the expected
 * structure is missing, or parsing fails, the callback gets onFailed with "info null" instead.
 */
package com.lorvelix.group;

import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.entity.WeatherInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WeatherResponseParser implements NetCallback<String, String> {

    final WeatherManager owner;
    final NetCallback callback;

    WeatherResponseParser(WeatherManager owner, NetCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void onFailed(String error) {
        this.reportFailure(error);
    }

    public void onSuccess(String response) {
        this.parseWeather(response);
    }

    public void parseWeather(String response) {
        // A null response skips parsing and falls through to the failure report below.
        if(response != null) {
            try {
                JSONObject root = new JSONObject(response);
                JSONArray results = root.optJSONArray("results");
                // Parsing needs a non-empty "results" array whose first entry holds a non-empty
                // "weather_data" array; otherwise control falls through to the failure report.
                if(results != null && results.length() > 0) {
                    JSONObject firstResult = results.getJSONObject(0);
                    if(firstResult != null) {
                        JSONArray weatherData = firstResult.optJSONArray("weather_data");
                        if(weatherData != null && weatherData.length() > 0) {
                            WeatherInfo info = new WeatherInfo();
                            // The date comes from the root object and is what isWeatherCurrent
                            // later compares with today's date. The other fields use optString, so
                            // absent keys give empty strings rather than errors.
                            info.date = root.optString("date");
                            info.PM25 = firstResult.optString("pm25");
                            info.city = firstResult.optString("currentCity");
                            // Only the first weather_data entry is read; later entries are
                            // ignored.
                            JSONObject today = weatherData.getJSONObject(0);
                            info.temperature = today.optString("temperature");
                            info.currentTemperature = today.optString("curr_temperature");
                            info.weatherCode = today.optString("weather_code");
                            info.wind = today.optString("wind");
                            // The manager's field is set and saved before the callback runs, so
                            // later requestWeather calls can reuse it when its date matches today.
                            this.owner.weather = info;
                            ComponentCache.getInstance().save(this.owner.weather);
                            if(this.callback != null) {
                                this.callback.onSuccess(info);
                            }

                            // Returning here keeps the success path from also reaching the failure
                            // call below.
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(this.callback != null) {
            this.callback.onFailed("info null");
        }

    }

    public void reportFailure(String error) {
        if(this.callback != null) {
            // The error text is appended with no separator, so an error of "timeout" reaches the
            // callback as "info nulltimeout".
            this.callback.onFailed("info null" + error);
        }

    }
}
