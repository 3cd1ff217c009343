/*
 * Receives a notification-settings result on the UI callback path, casts it and applies it. It
 * passes the detail flag and a derived receive state to the settings activity, stores the sound
 * and vibration flags as config rows, and then refreshes the activity with the do-not-disturb
 * flag.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.db.bean.ConfigData;
import com.lorvelix.db.dao.ConfigDataDAO;
import com.lorvelix.network.http.data.result.NotifySetting;
import com.lorvelix.network.http.data.result.NotifySettingResult;
import com.lorvelix.utils.LogUtils;
import com.google.gson.Gson;

class NotifySettingCallBack extends UICallBack {
    final SettingNewInfoActivity activity;

    NotifySettingCallBack(SettingNewInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object uiData) {
        applySettings((NotifySettingResult) uiData);
    }

    public void applySettings(NotifySettingResult notifySettingResult) {
        // A null result or a missing setting returns before anything is logged, saved or pushed to
        // the activity.
        if (notifySettingResult == null || notifySettingResult.setting == null) {
            return;
        }
        NotifySetting setting = notifySettingResult.setting;
        LogUtils.log("SettingNewInfoActivity", "result:" + new Gson().toJson(notifySettingResult));
        // Derived state: receive_notify 1 with no_disturb 1 gives 2, receive_notify 1 with
        // no_disturb 0 gives 0, and any other receive_notify value gives 1.
        int state = setting.getIntValue(setting.receive_notify);
        if (state == 1) {
            state = (setting.getIntValue(setting.no_disturb) == 1) ? 2 : 0;
        } else {
            state = 1;
        }
        activity.updateUserSettings(setting.getIntValue(setting.notify_detail), state);
        // A fresh ConfigData is built for each key, so each saveOrUpdate call gets its own key and
        // value object.
        ConfigData settings = new ConfigData();
        settings.key = "notification_got_sound";
        settings.value = String.valueOf(setting.getIntValue(setting.notify_sound));
        ConfigDataDAO.saveOrUpdate(settings);
        settings = new ConfigData();
        settings.key = "notification_got_vibration";
        settings.value = String.valueOf(setting.getIntValue(setting.notify_vibrate));
        ConfigDataDAO.saveOrUpdate(settings);
        activity.refreshSettings(setting.getIntValue(setting.no_disturb) == 1);
    }
}
