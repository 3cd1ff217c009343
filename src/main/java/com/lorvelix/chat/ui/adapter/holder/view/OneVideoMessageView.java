package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;

/**
 * Vertical message row with no children, configured only by the base class.
 */
public class OneVideoMessageView extends BaseLinearMessageView {
    public OneVideoMessageView(Context context) {
        super(context);
    }
}
