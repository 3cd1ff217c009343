/*
 * Draws a full-height vertical bar whose left edge, width and alpha OnlineMailAnimHandler changes
 * on each tick; startAnim posts the first tick, and endAnim stops the reposting and makes the
 * paint opaque again.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.lorvelix.utils.SystemUtils;

public class OnlineMailView extends View {
    Paint mPaint;
    /**
     * Counts down in steps of 25. init sets it to 1200, so the first cycle starts from there and
     * not from this 1000.
     */
    int mInterval = 1000;
    /**
     * mLeft and mWidth are the bar's x position and its width in px.
     */
    int mLeft = 0;
    int mWidth;
    int dp;
    boolean anim;
    int alpha = 0;
    Handler handler;

    public OnlineMailView(Context context) {
        this(context, null);
    }

    public OnlineMailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineMailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new OnlineMailAnimHandler(this);
        init();
    }

    public void startAnim() {
        if (!anim) {
            anim = true;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Position and width stay where the last tick left them, and nothing here invalidates.
     */
    public void endAnim() {
        anim = false;
        mPaint.setColor(0xff49bafb);
    }

    final void setColor(int alpha, int color, Paint paint) {
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        paint.setColor(Color.argb(alpha, red, green, blue));
    }

    public void init() {
        dp = SystemUtils.getDensity(getContext());
        mPaint = new Paint();
        mPaint.setColor(0xff49bafb);
        mPaint.setAntiAlias(true);
        mWidth = 3 * dp;
        mInterval = 1000 + 200;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = this.getHeight();
        int w = this.getWidth();
        canvas.drawRect(mLeft, 0, mLeft + mWidth, h, mPaint);
        super.onDraw(canvas);
    }
}
