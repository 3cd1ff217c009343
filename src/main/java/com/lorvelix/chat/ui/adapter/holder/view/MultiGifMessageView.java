/*
 * Message row that is just a MessageFlowLayout created from a context, adding no views or behavior
 * of its own.
 */
package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;

import com.lorvelix.chat.ui.adapter.holder.view.flow.MessageFlowLayout;

public class MultiGifMessageView extends MessageFlowLayout {
    public MultiGifMessageView(Context context) {
        super(context);
    }
}
