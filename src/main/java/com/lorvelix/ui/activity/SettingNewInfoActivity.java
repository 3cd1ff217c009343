/*
 * Shows and saves notification preferences with five toggles. On create it fills them from the
 * cached user info and the local config store via refreshSettings(false). It then asks the server
 * through NotifySettingRequest, whose reply goes to NotifySettingCallBack. Each toggle has its own
 * change listener, and updateUserSettings writes changed mute or preview values into the cached
 * user info and the database. Leaving the screen by back sends all five states to the server.
 */
package com.lorvelix.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvelix.campus.R;
import com.lorvelix.db.dao.ConfigDataDAO;
import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.NotifySettingRequest;
import com.lorvelix.network.http.data.result.NotifySetting;

public class SettingNewInfoActivity extends QDActivity implements View.OnClickListener {
    private ToggleButton notifySwitch;
    private ToggleButton detailSwitch;
    private ToggleButton soundSwitch;
    private ToggleButton vibrateSwitch;
    ToggleButton noDisturbSwitch;
    View notifyDetailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_newinfo);
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarDarkMode();
        initViews();
        // Listeners are attached before refreshSettings, so its setChecked calls reach them
        // whenever a switch actually changes state.
        setListeners();
        refreshSettings(false);
        fetchSettings();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.settting_newinfo_title);
        notifySwitch = (ToggleButton) findViewById(R.id.msg_notify_switch);
        detailSwitch = (ToggleButton) findViewById(R.id.msg_notify_switch_info);
        soundSwitch = (ToggleButton) findViewById(R.id.msg_notify_switch_sound);
        vibrateSwitch = (ToggleButton) findViewById(R.id.msg_notify_switch_shake);
        noDisturbSwitch = (ToggleButton) findViewById(R.id.msg_notify_switch_free);
        notifyDetailView = findViewById(R.id.notify_seting_view);
    }

    private void setListeners() {
        notifySwitch.setOnCheckedChangeListener(new SettingNewInfoCheckListener(this));
        detailSwitch.setOnCheckedChangeListener(new SettingNewInfoPushListener(this));
        soundSwitch.setOnCheckedChangeListener(new SoundConfigCheckListener(this));
        vibrateSwitch.setOnCheckedChangeListener(new VibrationConfigCheckListener(this));
        noDisturbSwitch.setOnCheckedChangeListener(new SettingToggleListener(this));
    }

    /**
     * mute 1 turns notifications off and hides the detail rows; any other value turns them on.
     * No-disturb is checked when isFetchSuccess is true or mute is 2, and preview when
     * show_preview is 1. Example: mute 2 and show_preview 0 give notify on, no-disturb on and
     * preview off. Sound and vibration always come from ConfigDataDAO, even with no user info.
     */
    final void refreshSettings(boolean isFetchSuccess) {
        if(UserSession.getCurrentUserInfo() != null) {
            int mute = UserSession.getCurrentUserInfo().mute;
            int show_preview = UserSession.getCurrentUserInfo().show_preview;
            if (mute == 1) {
                notifySwitch.setChecked(false);
                notifyDetailView.setVisibility(View.GONE);
            } else {
                notifySwitch.setChecked(true);
                notifyDetailView.setVisibility(View.VISIBLE);
            }
            noDisturbSwitch.setChecked(isFetchSuccess || (mute == 2));
            detailSwitch.setChecked(show_preview == 1);
        }
        soundSwitch.setChecked(ConfigDataDAO.querySound());
        vibrateSwitch.setChecked(ConfigDataDAO.queryVibration());
    }

    private void fetchSettings() {
        NotifySettingRequest request = new NotifySettingRequest();
        request.getNotifySettings(new NotifySettingCallBack(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // The back icon goes through onBackPressed so it saves the same way as the system
                // back key.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Saving runs before the superclass closes the screen.
        saveSettings();
        super.onBackPressed();
    }

    /**
     * A negative argument means leave that field unchanged. With both negative, or with no user
     * info, nothing is written. Example: (1, -1) sets show_preview to 1, keeps mute, then stores
     * the whole user info.
     */
    final void updateUserSettings( int show_preview,  int mute) {
        if(UserSession.getCurrentUserInfo() == null){
            return;
        }
        if (show_preview < 0 && mute < 0) {
            return;
        }

        if (show_preview >= 0) {
            UserSession.getCurrentUserInfo().show_preview = show_preview;
        }
        if (mute >= 0) {
            UserSession.getCurrentUserInfo().mute = mute;
        }
        UserInfoDAO.insertOrUpdateUserInfo(UserSession.getCurrentUserInfo());
    }

    private void saveSettings() {
        NotifySetting notifySetting = new NotifySetting();

        notifySetting.receive_notify = notifySwitch.isChecked() ? "1" : "0";
        notifySetting.notify_detail = detailSwitch.isChecked() ? "1" : "0";
        notifySetting.notify_sound = soundSwitch.isChecked() ? "1" : "0";
        notifySetting.notify_vibrate = vibrateSwitch.isChecked() ? "1" : "0";
        notifySetting.no_disturb = noDisturbSwitch.isChecked() ? "1" : "0";

        NotifySettingRequest request = new NotifySettingRequest();

        // No callback is passed, so this screen does not react to the server's reply, and the
        // cached user info is not changed here.
        request.updateNotifySettings(notifySetting, null);
    }

}
