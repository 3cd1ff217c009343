/*
 * A clickable span for the user agreement. A tap opens StoryWebViewActivity with the agreement
 * page address in the url extra, and the text is drawn in a fixed color with no underline.
 */
package com.lorvelix.members.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorvelix.ui.activity.StoryWebViewActivity;

/**
 * 用户协议点击事件
 */
class TermsSpan extends ClickableSpan {
    final RegisterPhoneActivity activity;

    TermsSpan(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Invalidating the host view redraws the span's text before the new activity starts.
        widget.invalidate();
        Intent intent = new Intent(activity, StoryWebViewActivity.class);
        intent.putExtra("url", "http://portal.example/terms.html");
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
