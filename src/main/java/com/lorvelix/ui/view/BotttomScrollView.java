/*
 * ScrollView that reports whether it is scrolled to the bottom, turns fullScroll(FOCUS_DOWN) into
 * a no-op returning true at the bottom, and forwards each scroll change to an optional
 * ScrollViewListener.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

/**
 * 自定义Scrollview
 *
 */
public class BotttomScrollView extends ScrollView {

    private boolean mIsBottom = false;

    private ScrollViewListener mListener;

    private float preY;

    private float lasY;

    public BotttomScrollView(Context context) {
        super(context);
    }

    public BotttomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否滚动在底部
     *
     * @return
     */
    public boolean isScrollBottom() {
        // At the bottom when the visible bottom edge reaches the content range: range 2000, height
        // 800 and scrollY 1200 give true; mIsBottom only keeps the last answer.
        if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {  // 滚动到底部
            mIsBottom = true;
        } else {
            mIsBottom = false;
        }
        return mIsBottom;
    }

    /**
     * 底部直接返回true
     * @param direction
     * @return
     */
    public boolean fullScroll(int direction) {
        // At the bottom a downward request returns true without scrolling.
        if (direction == FOCUS_DOWN && isScrollBottom()) {
            Log.d("BotttomScrollView","isBottom");
            return true;
        }
        return super.fullScroll(direction);
    }

    public void setScrollowListener(ScrollViewListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Called after super so the new scroll position is already applied; with no listener set,
        // nothing is forwarded.
        if (mListener != null) mListener.onScrollChanged(x, y, oldX, oldY);
    }

    public interface ScrollViewListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }
}
