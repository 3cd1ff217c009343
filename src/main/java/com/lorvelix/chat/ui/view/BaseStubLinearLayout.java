/*
 * Base for inflated panel views: it forces vertical orientation at construction and defines a
 * callback that reports a chosen list item as a tag plus a value.
 */
package com.lorvelix.chat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseStubLinearLayout extends LinearLayout {

    public BaseStubLinearLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 适配器list item被选中的回调
     */
    public interface OnItemChosenListener{
        public void onItemChosen(int tag, Object value);
    }
}
