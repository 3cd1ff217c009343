/*
 * Chooses the icon for a "weather_pic" item once weather data arrives. The weather code is parsed
 * to an integer key into item.list, falling back to key 0 when the key is absent or its file does
 * not exist. The image is then loaded from a file URI into the view.
 */
package com.lorvelix.ui.controller;

import android.widget.ImageView;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.entity.PasterConfig;
import com.lorvelix.entity.WeatherInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Calendar;

class WeatherPicCallback extends UICallBack {
    final PasterController controller;
    final PasterConfig.PasterItem item;
    final String dir;
    final ImageView view;

    WeatherPicCallback(PasterController controller, PasterConfig.PasterItem item, String dir, ImageView view) {
        super();
        this.controller = controller;
        this.item = item;
        this.dir = dir;
        this.view = view;
    }

    @Override
    public void onUICallBack(Object data) {
        applyWeatherIcon((WeatherInfo) data);
    }

    public void applyWeatherIcon(WeatherInfo data) {
        // Null data or a null code does nothing.
        if (data != null && data.weatherCode != null) {
            String iconpath;
            int code = 0;
            try {
                // A code such as "3-7" has two parts: from 13:00 onward the second part (7) is
                // used, and before that the first (3).
                if (data.weatherCode.contains("-")) {
                    String[] split = data.weatherCode.split("-");
                    if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 12) {
                        code = Integer.parseInt(split[1]);
                    } else {
                        code = Integer.parseInt(split[0]);
                    }
                } else {
                    code = Integer.parseInt(data.weatherCode);
                }
            } catch (Exception e) {
                // A code that fails to parse leaves code at 0, which is also the fallback key.
                e.printStackTrace();
            }
            if (item.list.containsKey(code)) {
                iconpath = dir + item.list.get(code);
            } else {
                iconpath = dir + item.list.get(0);
            }
            File f = new File(iconpath);
            // If the chosen file is missing, the key 0 icon is shown without checking that its
            // file exists.
            if (!f.exists()) {
                ImageLoader.getInstance().displayImage("file://" + dir + item.list.get(0), view);
            } else {
                ImageLoader.getInstance().displayImage("file://" + iconpath, view);
            }
        }
    }
}
