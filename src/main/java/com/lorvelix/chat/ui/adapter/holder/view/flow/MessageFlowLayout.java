package com.lorvelix.chat.ui.adapter.holder.view.flow;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flow layout that holds the images or voices of one grouped chat message.
 */
public class MessageFlowLayout extends BaseFlowLayout {

    public MessageFlowLayout(Context context) {
        super(context);
    }

    public MessageFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
