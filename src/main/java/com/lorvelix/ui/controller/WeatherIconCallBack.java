/*
 * Shows a weather icon from the local paster directory once weather data arrives. The weather code
 * is turned into an integer and looked up in the item's code-to-file map, falling back to the
 * entry under key 0. ImageLoader then loads the result as a file URI.
 */
package com.lorvelix.ui.controller;

import android.widget.ImageView;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.entity.PasterConfig;
import com.lorvelix.entity.WeatherInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Calendar;

class WeatherIconCallBack extends UICallBack {
    final StoryPasterController owner;
    final String iconDir;
    final PasterConfig.PasterItem item;
    final ImageView imageView;

    WeatherIconCallBack(StoryPasterController owner, PasterConfig.PasterItem item, String iconDir, ImageView view) {
        this.owner = owner;
        this.item = item;
        this.iconDir = iconDir;
        this.imageView = view;
    }

    @Override
    public void onUICallBack(Object o) {
        WeatherInfo weatherInfo = (WeatherInfo) o;
        showWeatherIcon(weatherInfo);
    }

    public void showWeatherIcon(WeatherInfo ret) {
        if (ret != null && ret.weatherCode != null) {
            int code=0;
            try {
                // A code of the form a-b holds two values. From hour 13 on, the second is used,
                // otherwise the first, so "3-8" gives 8 at 15:00 and 3 at 09:00.
                if (ret.weatherCode.contains("-")) {
                    String[] codes=ret.weatherCode.split("-");
                    if(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)>12){
                        code=Integer.parseInt(codes[1]);
                    }else{
                        code=Integer.parseInt(codes[0]);
                    }
                }else{
                    code=Integer.parseInt(ret.weatherCode);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            String weatherId=null;
            if(item.list.containsKey(code)){
                // iconDir is joined directly to the file name, so it must end with its own
                // separator.
                weatherId=iconDir + item.list.get(code);
            }else{
                weatherId=iconDir + item.list.get(0);
            }
            File file=new File(weatherId);
            // If the chosen file is absent, the key-0 icon is shown instead.
            if(!file.exists()){
                ImageLoader.getInstance().displayImage("file://" + iconDir + item.list.get(0), imageView);
            }else{
                ImageLoader.getInstance().displayImage("file://" + weatherId, imageView);
            }
        }
    }
}
