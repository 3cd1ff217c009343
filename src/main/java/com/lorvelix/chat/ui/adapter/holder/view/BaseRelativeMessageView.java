/*
 * Abstract RelativeLayout base whose single constructor makes message views as wide as their
 * parent and as tall as their content.
 */
package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class BaseRelativeMessageView extends RelativeLayout{
    public BaseRelativeMessageView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
