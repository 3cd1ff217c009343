/*
 * RecyclerView variant whose scrollTo override is empty, so any scrollTo(x, y) call is ignored.
 * Other scrolling, such as scrollBy or scrollToPosition, still goes through the inherited
 * RecyclerView code.
 */
package com.lorvelix.chat.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ChatAboveFoldRecyclerView extends RecyclerView {

    public ChatAboveFoldRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatAboveFoldRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatAboveFoldRecyclerView(Context context) {
        super(context);
    }

    @Override
    public void scrollTo(int x, int y) {
    }
}
