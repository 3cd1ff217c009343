/*
 * A clickable span for the privacy terms. A tap opens StoryWebViewActivity with the privacy page
 * address in the url extra, and the text is drawn in a fixed color with no underline.
 */
package com.lorvelix.members.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorvelix.ui.activity.StoryWebViewActivity;

/**
 * 隐私条款点击事件
 */
class PrivacySpan extends ClickableSpan {
    final RegisterPhoneActivity activity;

    PrivacySpan(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Invalidating the host view redraws the span's text before the new activity starts.
        widget.invalidate();
        Intent intent = new Intent(activity, StoryWebViewActivity.class);
        intent.putExtra("url", "http://portal.example/privacy.html");
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Setting the color and clearing the underline after the super call override the default
        // link look that ClickableSpan applies.
        ds.setColor(Color.parseColor("#28B9C6"));
        ds.setUnderlineText(false);
    }
}
