/*
 * Fills a TextView with the weather description once weather data arrives, passing it through the
 * owner's applyTextCase for the paster item.
 */
package com.lorvelix.ui.controller;

import android.widget.TextView;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.entity.PasterConfig;
import com.lorvelix.entity.WeatherInfo;

class WeatherDescriptionCallBack extends UICallBack {
    final StoryPasterController owner;
    final TextView view;
    final PasterConfig.PasterItem item;

    WeatherDescriptionCallBack(StoryPasterController owner, TextView view, PasterConfig.PasterItem item) {
        this.owner = owner;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onUICallBack(Object o) {
        WeatherInfo weatherInfo = (WeatherInfo) o;
        showDescription(weatherInfo);
    }

    public void showDescription(WeatherInfo ret) {
        // Updates only when the info and its temperature field are non-null. Otherwise the view
        // keeps whatever text it had.
        if (ret != null && ret.temperature != null) {
            view.setText(owner.applyTextCase(item, ret.weatherDes));
        }
    }
}
