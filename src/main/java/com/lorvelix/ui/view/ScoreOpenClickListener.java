/*
 * Click handler that starts SettingProvisionActivity from the stored context, passing a "type"
 * extra of 3 and a fixed "url" extra.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvelix.ui.activity.SettingProvisionActivity;

/**
 * 打开分数说明页面
 */
final class ScoreOpenClickListener implements View.OnClickListener {

    final Context ctx;

    ScoreOpenClickListener(Context context) {
        this.ctx = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ctx, SettingProvisionActivity.class);
        // This is the same type and page that ScoreOpenSpan sends, so both routes open the same
        // screen.
        intent.putExtra("type", 3);
        intent.putExtra("url", "http://portal.example/score.html");
        // No intent flags are added, so the launch depends on what kind of context was stored.
        ctx.startActivity(intent);
    }
}
