package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;

/**
 * Row shown at the head of the list while older history can still be loaded.
 */
public class LoadingMessageView extends BaseLinearMessageView {

    public LoadingMessageView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(new ProgressBar(context));
    }
}
