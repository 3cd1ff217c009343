/*
 * Draws a stroked circle centred in the view, whose size, alpha and stroke width
 * OnlineCameraAnimHandler changes on each tick; startAnim posts the first tick, and endAnim stops
 * the reposting and restores the resting look.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.utils.SystemUtils;

public class OnlineCameraView extends View{
    private static final String    TAG =OnlineCameraView.class.getSimpleName();
    private static final int     COLOR  = 0x3dc2cc;
    Paint mPaint;
    /**
     * anim guards startAnim so each start posts a single tick, and it tells the handler whether to
     * repost.
     */
    boolean anim = false;
    /**
     * Holds the circle's diameter in px; onDraw halves it, so 32dp draws a 16dp radius.
     */
    int radius;
    /**
     * A whole-number density factor; init replaces this value with one read from the view's own
     * context.
     */
    int dp = SystemUtils.getDensity(QDApplication.getContext());
    int alpha = 0;
    Handler handler;

    public OnlineCameraView(Context context) {
        this(context, null);
    }

    public OnlineCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new OnlineCameraAnimHandler(this);
        init();
    }

    public void startAnim() {
        if (!anim) {
            anim = true;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * A tick that is already queued still runs one step but does not repost. Nothing here
     * invalidates, so the reset look appears at the next draw.
     */
    public void endAnim() {
        anim = false;
        setColor(255, COLOR, mPaint);
        mPaint.setStrokeWidth(2 * dp);
        radius = 32 * dp;
    }

    /**
     * Only the low 24 bits of color are kept, so any alpha byte in it is replaced by the alpha
     * argument.
     */
    final void setColor(int alpha, int color, Paint paint) {
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        paint.setColor(Color.argb(alpha, red, green, blue));
    }

    public void init() {
        dp = SystemUtils.getDensity(getContext());
        mPaint = new Paint();
        setColor(255, COLOR, mPaint);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * dp);
        radius = 32 * dp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = this.getHeight();
        int w = this.getWidth();
        canvas.drawCircle(w / 2, h / 2, radius / 2, mPaint);
        super.onDraw(canvas);
    }
}
