/*
 * A clickable text span that asks the phone registration activity for a voice code when tapped. It
 * is drawn in a fixed color with no underline.
 */
package com.lorvelix.members.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 高亮链接点击监听
 */
class HighlightClickSpan extends ClickableSpan {
    final RegisterPhoneActivity activity;

    HighlightClickSpan(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Invalidating the host view makes it redraw the span's text before the request starts.
        widget.invalidate();
        activity.requestVoiceCode();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#28B9C6"));
        ds.setUnderlineText(false);
    }
}
