/*
 * Fills a TextView with the current temperature once weather data arrives, formatted through the
 * owner's applyTextCase. When no temperature is available, it restores the item's own text.
 */
package com.lorvelix.ui.controller;

import android.widget.TextView;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.entity.PasterConfig;
import com.lorvelix.entity.WeatherInfo;

class WeatherTemperatureCallBack extends UICallBack {
    final StoryPasterController owner;
    final TextView view;
    final PasterConfig.PasterItem item;

    WeatherTemperatureCallBack(StoryPasterController owner, TextView view, PasterConfig.PasterItem item) {
        this.owner = owner;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onUICallBack(Object o) {
        WeatherInfo weatherInfo = (WeatherInfo) o;
        showTemperature(weatherInfo);
    }

    public void showTemperature(WeatherInfo ret) {
        // A null info or a missing currentTemperature falls back to item.text rather than leaving
        // the view unchanged.
        if (ret != null && ret.currentTemperature != null) {
            view.setText(owner.applyTextCase(item, ret.currentTemperature));
        } else {
            view.setText(item.text);
        }
    }
}
