/*
 * Stores the sound switch locally under the config key notification_got_sound, with value "1" when
 * on and "0" when off. It saves through ConfigDataDAO.saveOrUpdate and does not call
 * updateUserSettings.
 */
package com.lorvelix.ui.activity;

import android.widget.CompoundButton;

import com.lorvelix.db.bean.ConfigData;
import com.lorvelix.db.dao.ConfigDataDAO;

class SoundConfigCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingNewInfoActivity activity;

    SoundConfigCheckListener(SettingNewInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int soundFlag = isChecked ? 1 : 0;
        // A fresh ConfigData is built on each change; only key and value are set before it is
        // saved.
        ConfigData configData = new ConfigData();
        configData.key = "notification_got_sound";
        configData.value = String.valueOf(soundFlag);
        ConfigDataDAO.saveOrUpdate(configData);
    }

}
