/*
 * RelativeLayout subclass with no added behavior; each of its three constructors forwards its
 * arguments unchanged to the matching RelativeLayout constructor.
 */
package com.lorvelix.chat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ChatMessageLayout extends RelativeLayout {
    public ChatMessageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMessageLayout(Context context) {
        super(context);
    }


}
