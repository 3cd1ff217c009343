/*
 * Clickable image span that, when tapped, starts SettingProvisionActivity from a stored context
 * with "type" 3 and the same page as ScoreOpenClickListener.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lorvelix.ui.activity.SettingProvisionActivity;
import com.lorvelix.ui.view.clickImagespan.ClickableImageSpan;

/**
 * 打开积分页面
 */
final class ScoreOpenSpan extends ClickableImageSpan {

    final Context ctx;

    ScoreOpenSpan(Drawable drawable, int verticalAlignment, Context context) {
        // The drawable and vertical alignment go to ClickableImageSpan. Only the context is kept
        // here, for building the intent.
        super(drawable, verticalAlignment);
        this.ctx = context;
    }

    @Override
    public void onClick(View view) {
        // This repeats ScoreOpenClickListener's intent, so a change to the type or page should be
        // made in both.
        Intent intent = new Intent(ctx, SettingProvisionActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("url", "http://portal.example/score.html");
        ctx.startActivity(intent);
    }
}
