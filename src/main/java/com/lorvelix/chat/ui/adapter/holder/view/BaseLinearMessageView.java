/*
 * Abstract vertical LinearLayout base for chat message views. Either constructor gives the view
 * full parent width, content height and vertical orientation before any subclass constructor body
 * runs.
 */
package com.lorvelix.chat.ui.adapter.holder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class BaseLinearMessageView extends LinearLayout{
    public BaseLinearMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseLinearMessageView(Context context) {
        super(context);
        initView();
    }

    /**
     * This runs before the subclass constructor body, so a subclass can still change the
     * orientation afterwards, as the send-failed row does.
     */
    private void initView(){
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
    }
}
