/*
 * On click, starts SettingProvisionActivity from the menu's context, passing type 4 and a fixed
 * page address as extras.
 */
package com.lorvelix.ui.controller;

import android.content.Intent;
import android.view.View;

import com.lorvelix.ui.activity.SettingProvisionActivity;

class ScoreClickListener implements View.OnClickListener {
    final CameraFilterMenu owner;

    ScoreClickListener(CameraFilterMenu menu) {
        owner = menu;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getContext(), SettingProvisionActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("url", "http://app.example/getscore.html");
        owner.getContext().startActivity(intent);
    }
}
