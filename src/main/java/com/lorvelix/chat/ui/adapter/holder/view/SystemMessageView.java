package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Centered one-line notice for system and group event messages.
 */
public class SystemMessageView extends BaseLinearMessageView {

    private TextView contentView;

    public SystemMessageView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(0xff9e9e9e);
        addView(contentView);
    }

    public TextView getContentView() {
        return contentView;
    }
}
