package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorvelix.ui.view.phoneview.HackyViewPager;

/**
 * The pager of the story player. A multi-touch gesture that ViewPager loses track of is dropped
 * instead of crashing the screen, when touched as when intercepting.
 */
public class CustomViewPager extends HackyViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
