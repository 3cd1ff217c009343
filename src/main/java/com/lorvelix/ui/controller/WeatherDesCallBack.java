/*
 * Network callback that writes a weather description into a paster text view once weather data
 * arrives, formatted through the PasterController's applyTextCase.
 */
package com.lorvelix.ui.controller;

import android.widget.TextView;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.entity.PasterConfig;
import com.lorvelix.entity.WeatherInfo;

/**
 * UICallBack for the weather-description paster: when the result has a temperature,
 * the text is updated with applyTextCase(paster, info.weatherDes).
 */
class WeatherDesCallBack extends UICallBack {

    final PasterController controller;
    final TextView pasterView;
    final PasterConfig.PasterItem pasterItem;

    WeatherDesCallBack(PasterController controller, TextView view, PasterConfig.PasterItem paster) {
        this.controller = controller;
        this.pasterView = view;
        this.pasterItem = paster;
    }

    @Override
    public void onUICallBack(Object result) {
        // A result that is not a WeatherInfo makes this cast throw.
        bindWeather((WeatherInfo) result);
    }

    public void bindWeather(WeatherInfo info) {
        // The guard checks temperature, but the text comes from weatherDes. A null result or a
        // null temperature leaves the view's text unchanged, with no fallback.
        if (info != null && info.temperature != null) {
            pasterView.setText(controller.applyTextCase(pasterItem, info.weatherDes));
        }
    }
}
