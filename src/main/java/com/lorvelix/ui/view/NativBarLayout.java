/*
 * RelativeLayout that tells one listener its own height whenever a layout pass changes it. mHeight
 * starts at 0, so the first layout with a nonzero height notifies. A listener set later is told
 * nothing until the height changes again.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NativBarLayout extends RelativeLayout {

    private onNatiBarChangeListener mBarChangeListener;
    private int mHeight;

    public NativBarLayout(Context context) {
        this(context, null);
    }

    public NativBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Height comes from the bounds given to this layout pass, after super has laid out the
        // children.
        int height = b - t;
        if (mHeight != height) {
            mHeight = height;
            if (mBarChangeListener != null) {
                mBarChangeListener.onNatiBarChange(mHeight);
            }
        }
    }

    public void setonNatiBarListener(onNatiBarChangeListener listener) {
        this.mBarChangeListener = listener;
    }

    public interface onNatiBarChangeListener {
        public void onNatiBarChange(int height);
    }
}
