/*
 * Builds the settings screen. Buttons open sub-screens or fixed web pages, three confirmation
 * dialogs cover clearing messages, clearing cache and logging out, and two toggles control
 * automatic loading on Wi-Fi and on mobile data. The toggle states are read from NetworkConfig at
 * start and written back through onCheckedChanged. The mobile-data toggle is shown only while the
 * Wi-Fi toggle is on. fetchConfig sends the logout request with LogoutCallBack.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.members.activity.SettingBlackListActivity;
import com.lorvelix.network.http.data.AccountRequest;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.SystemUtils;

public class SettingActivity extends QDActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Each dialog is built on first use and reused on later taps.
     */
    Dialog clearMsgDialog;
    Dialog logoutDialog;
    Dialog clearCacheDialog;

    /**
     * Holds the mobile-data toggle; visible only while the Wi-Fi toggle is checked.
     */
    private View threeGLayout;

    private ToggleButton wifiSwitch;
    private ToggleButton dataSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);
        initViews();
        findViewById(R.id.logout_btn).setOnClickListener(this);
        findViewById(R.id.clear_msg_btn).setOnClickListener(this);
        findViewById(R.id.mod_pwd_btn).setOnClickListener(this);
        findViewById(R.id.blacklist_btn).setOnClickListener(this);
        findViewById(R.id.notify_msg_btn).setOnClickListener(this);
        findViewById(R.id.clear_cache_btn).setOnClickListener(this);
        findViewById(R.id.privacy_policy_btn).setOnClickListener(this);
        findViewById(R.id.service_btn).setOnClickListener(this);
        findViewById(R.id.privacy_seting).setOnClickListener(this);
        wifiSwitch = (ToggleButton)findViewById(R.id.auto_load_wifi_switch);
        dataSwitch = (ToggleButton)findViewById(R.id.auto_load_data_switch);
        threeGLayout = findViewById(R.id.three_g_toggle_layout);

        TextView versionTextView = (TextView) findViewById(R.id.tv_set_version);
        // The version label is the app name from the org.wysaid library's resources followed by
        // the installed version name.
        String name = getString(org.wysaid.library.R.string.app_name);
        versionTextView.setText(name + " " + SystemUtils.getVersionName(getApplicationContext()));

        // Defaults when nothing is stored: Wi-Fi loading on, mobile-data loading off.
        boolean autoDownloadWifi = NetworkConfig.getInstance().getBoolean("auto_wifi_load", true);
        boolean autoDownload3G = NetworkConfig.getInstance().getBoolean("auto_3g_load", false);
        wifiSwitch.setChecked(autoDownloadWifi);
        dataSwitch.setChecked(autoDownload3G);
        if (autoDownloadWifi) {
            threeGLayout.setVisibility(View.VISIBLE);
        } else {
            threeGLayout.setVisibility(View.GONE);
        }

        // Listeners are attached only after the stored values are applied, so setting the initial
        // states does not write them back.
        wifiSwitch.setOnCheckedChangeListener(this);
        dataSwitch.setOnCheckedChangeListener(this);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.setting);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.privacy_seting:
                Intent intent = new Intent(this, PrivacyActivity.class);
                startActivity(intent);
                break;
            case R.id.mod_pwd_btn:
                startActivity(new Intent(this, SettingAlterPwdActivity.class));
                break;
            case R.id.blacklist_btn:
                startActivity(new Intent(this, SettingBlackListActivity.class));
                break;
            case R.id.notify_msg_btn:
                startActivity(new Intent(this, SettingNewInfoActivity.class));
                break;
            case R.id.clear_msg_btn:
                showClearMsgDialog();
                break;
            case R.id.clear_cache_btn:
                if (clearCacheDialog == null)
                    clearCacheDialog = DialogUtils.generateDialog(this, R.string.settting_clear_cache_title, R.string.clear_history_btn_sure,
                            new ClearCacheClickListener(this), new SettingDialogDismissListener(this));
                clearCacheDialog.show();
                break;
            case R.id.privacy_policy_btn:
                StoryWebViewActivity.open(this, "http://app.example/privacy.html");
                break;
            case R.id.service_btn:
                StoryWebViewActivity.open(this, "http://app.example/terms.html");
                break;
            case R.id.logout_btn:
                // Confirming runs SettingDialogConfirmListener; cancelling goes to
                // SettingDialogCancelListener.
                if (logoutDialog == null)
                    logoutDialog = DialogUtils.generateDialog(this, R.string.settting_logout_title, R.string.settting_logout_button,
                            new SettingDialogConfirmListener(this), new SettingDialogCancelListener(this));
                logoutDialog.show();
                break;
            default:
                break;
        }
    }

    private void showClearMsgDialog() {
        // Same build-once pattern as the other dialogs; ClearAllMsgClickListener runs on confirm
        // and ClearHistoryCancelListener on cancel.
        if (clearMsgDialog == null)
            clearMsgDialog = DialogUtils.generateDialog(this, R.string.clear_history_dialog, R.string.clear_history_btn_sure,
                    new ClearAllMsgClickListener(this), new ClearHistoryCancelListener(this));
        clearMsgDialog.show();
    }

    /**
     * Sends the account logout request through AccountRequest; LogoutCallBack receives the result.
     */
    final void fetchConfig() {
        AccountRequest request = new AccountRequest();
        request.logout(new LogoutCallBack(this));
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton == wifiSwitch) {
            NetworkConfig.getInstance().setBoolean("auto_wifi_load", b);
            // Setting the same state again does not fire the listener, so this call does not
            // recurse.
            wifiSwitch.setChecked(b);
        }
        if (wifiSwitch.isChecked()) {
            threeGLayout.setVisibility(View.VISIBLE);
            if (compoundButton == dataSwitch) {
                NetworkConfig.getInstance().setBoolean("auto_3g_load",b);
                dataSwitch.setChecked(b);
            }
        } else {
            dataSwitch.setChecked(false);
            NetworkConfig.getInstance().setBoolean("auto_3g_load",false);
            threeGLayout.setVisibility(View.GONE);
        }
    }
}
