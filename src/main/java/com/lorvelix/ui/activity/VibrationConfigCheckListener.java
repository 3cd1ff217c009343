/*
 * Stores the vibration switch locally under the config key notification_got_vibration, with value
 * "1" when on and "0" when off. It saves through ConfigDataDAO.saveOrUpdate and does not call
 * updateUserSettings.
 */
package com.lorvelix.ui.activity;

import android.widget.CompoundButton;

import com.lorvelix.db.bean.ConfigData;
import com.lorvelix.db.dao.ConfigDataDAO;

class VibrationConfigCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingNewInfoActivity activity;

    VibrationConfigCheckListener(SettingNewInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int vibrationFlag = isChecked ? 1 : 0;
        // A fresh ConfigData is built on each change; only key and value are set before it is
        // saved.
        ConfigData configData = new ConfigData();
        configData.key = "notification_got_vibration";
        configData.value = String.valueOf(vibrationFlag);
        ConfigDataDAO.saveOrUpdate(configData);

    }

}
