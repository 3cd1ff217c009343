/*
 * Draws three concentric translucent circles centred in the view; while drawing is enabled, they
 * grow out to fixed sizes. A Handler message with what 1 drives the animation. Each tick
 * invalidates, moves each radius toward its target of 95, 132 or 165 dp, and posts the message
 * again 25 ms later while isDraw is true. setDraw and the attach and detach callbacks start and
 * cancel that message chain.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.lorvelix.utils.SystemUtils;

public class LBSBuddyView extends View {

    /**
     * The growth per tick in pixels, which is 5 dp.
     */
    int step;
    int firstRadius;
    int secRadius;
    int tRadius;

    private Paint innerPaint, secPaint, thirdPaint;
    boolean isDraw = false;

    public LBSBuddyView(Context context) {
        this(context, null);
    }

    public LBSBuddyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LBSBuddyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    /**
     * Clearing pending messages before sending one keeps a single tick chain running. The radii
     * are not reset, so turning drawing back on resumes from their current sizes. Passing false
     * lets the chain end after its next tick.
     */
    public void setDraw(boolean draw) {
        isDraw = draw;
        if (draw) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // invalidate only schedules a redraw, so the frame drawn afterwards already
                    // uses the radii updated below.
                    invalidate();
                    // The radius grows by step until it reaches or passes the target, then shrinks
                    // 1 px per tick back to it. For example, if dpToPx returns 1, 5 and 95, the
                    // radius goes 1, 6, …, 96 and then settles at 95.
                    if (firstRadius < SystemUtils.dpToPx(getContext(), 95)) {
                        firstRadius += step;
                    } else if (firstRadius > SystemUtils.dpToPx(getContext(), 95)) {
                        firstRadius--;
                    }

                    if (secRadius < SystemUtils.dpToPx(getContext(), 132)) {
                        secRadius = secRadius + step;
                    } else if (secRadius > SystemUtils.dpToPx(getContext(), 132)) {
                        secRadius--;
                    }

                    if (tRadius < SystemUtils.dpToPx(getContext(), 165)) {
                        tRadius = tRadius + step;
                    } else if (tRadius > SystemUtils.dpToPx(getContext(), 165)) {
                        tRadius--;
                    }
                    if (isDraw) {
                        handler.sendEmptyMessageDelayed(1, 25);
                    }
                    break;
            }
        }

    };

    private void initView() {

        step = SystemUtils.dpToPx(getContext(), 5);
        firstRadius = SystemUtils.dpToPx(getContext(), 1);
        secRadius = SystemUtils.dpToPx(getContext(), 1);
        tRadius = SystemUtils.dpToPx(getContext(), 1);

        innerPaint = new Paint();
        // Paint.setColor takes a packed ARGB int, and the three ring colours are given that way.
        innerPaint.setColor(771751935);
        innerPaint.setAntiAlias(true);

        secPaint = new Paint();
        secPaint.setColor(687865855);
        secPaint.setAntiAlias(true);

        thirdPaint = new Paint();
        thirdPaint.setColor(352321535);
        thirdPaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Nothing is drawn while isDraw is false, even if a pending tick still invalidates.
        if (isDraw) {
            int height = getHeight();
            int width = getWidth();
            canvas.drawCircle(width / 2, height / 2, firstRadius, innerPaint);
            canvas.drawCircle(width / 2, height / 2, secRadius, secPaint);
            canvas.drawCircle(width / 2, height / 2, tRadius, thirdPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the tick chain on reattach if drawing was on, since onDetachedFromWindow
        // cancelled it.
        setDraw(isDraw);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }


}
