package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;

/**
 * Empty vertical message row that adds nothing to the base class setup.
 */
public class OneImageMessageView extends BaseLinearMessageView {
    public OneImageMessageView(Context context) {
        super(context);
    }
}
