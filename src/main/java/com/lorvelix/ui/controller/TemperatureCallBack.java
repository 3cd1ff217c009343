package com.lorvelix.ui.controller;

import android.widget.TextView;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.entity.PasterConfig;
import com.lorvelix.entity.WeatherInfo;

/**
 * UICallBack for the temperature paster: if the result includes currentTemperature
 * it is rendered via applyTextCase, otherwise the paster's default text is used as a
 * fallback.
 */
class TemperatureCallBack extends UICallBack {

    final PasterController controller;
    final TextView pasterView;
    final PasterConfig.PasterItem pasterItem;

    TemperatureCallBack(PasterController controller, TextView view, PasterConfig.PasterItem paster) {
        this.controller = controller;
        this.pasterView = view;
        this.pasterItem = paster;
    }

    /**
     * The result must be a WeatherInfo or null; any other type throws ClassCastException here.
     */
    @Override
    public void onUICallBack(Object result) {
        bindWeather((WeatherInfo) result);
    }

    public void bindWeather(WeatherInfo info) {
        // A null result and a missing currentTemperature take the same fallback path.
        if (info != null && info.currentTemperature != null) {
            pasterView.setText(controller.applyTextCase(pasterItem, info.currentTemperature));
        } else {
            // The fallback shows the paster's raw text, without applyTextCase.
            pasterView.setText(pasterItem.text);
        }
    }
}
