/*
 * Click handler that starts SettingProvisionActivity from the stored context, with a "type" extra
 * of 4 and a fixed "url" extra.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvelix.ui.activity.SettingProvisionActivity;

/**
 * 如何获得积分
 */
final class ScoreGetOpenClickListener implements View.OnClickListener {

    final Context ctx;

    ScoreGetOpenClickListener(Context context) {
        this.ctx = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ctx, SettingProvisionActivity.class);
        // Type 4 and its page are what set this apart from ScoreOpenClickListener, which sends 3
        // with a different page.
        intent.putExtra("type", 4);
        intent.putExtra("url", "http://portal.example/getscore.html");
        // Nothing is dismissed or finished here, so the caller's screen stays beneath the new
        // activity.
        ctx.startActivity(intent);
    }
}
