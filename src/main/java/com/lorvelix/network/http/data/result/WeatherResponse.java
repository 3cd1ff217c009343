/*
 * Reply holding a date String and a list of WeatherInfo results.
 */
package com.lorvelix.network.http.data.result;

import com.lorvelix.entity.WeatherInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherResponse {
    @SerializedName("date")
    public String date;

    @SerializedName("results")
    public ArrayList<WeatherInfo> results;
}
