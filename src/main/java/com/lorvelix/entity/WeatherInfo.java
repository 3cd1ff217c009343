/*
 * Gson-bound weather report fields, all strings. Each annotation names the JSON key, so a Java
 * field name can differ from its key, as city does for currentCity and PM25 does for pm25.
 */
package com.lorvelix.entity;

import com.google.gson.annotations.SerializedName;

public class WeatherInfo {
    @SerializedName("curr_temperature")
    public String currentTemperature;         //当前实际温度
    
    @SerializedName("currentCity")
    public String city;
    
    @SerializedName("weather_code")
    public String weatherCode;
    
    @SerializedName("weather")
    public String weatherDes;                 //天气描述
    
    @SerializedName("date")
    public String date;
    
    @SerializedName("temperature")
    public String temperature;                   //温度描述
    
    @SerializedName("wind")
    public String wind;
    
    @SerializedName("pm25")
    public String PM25;
    
   
}
