/*
 * Draws a ripple of two fixed circles plus two rings whose stroke widths and radii grow on each
 * handler tick, until the outer ring reaches its limit and both rings reset. setDraw(true) starts
 * a 50ms message loop that invalidates the view and advances the rings, and it reschedules itself
 * while isDraw stays true. Detaching removes pending ticks, and reattaching restarts the loop if
 * isDraw is still set.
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

public class WaveRipView extends View {

    private Paint innerPaint, secPaint, thirdPaint, fourPaint;
    private int firstRadius, secRadius;
    int tRadius;
    int fRadius;
    /**
     * Stroke widths start at 1px. Each tick adds tStep to the third ring and twice tStep to the
     * fourth.
     */
    int tStrokeWidth = 1, tStep = 2;
    int fStrokeWidth = 1;
    boolean isDraw = false;
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                invalidate();
                // The third ring's stroke grows 2px per tick and its radius 1px while under 18dp.
                // At density 2 the limit is 36px, reached after 18 ticks (1 to 37).
                if (tStrokeWidth < SystemUtils.dpToPx(getContext(), 18)) {
                    tStrokeWidth += tStep;
                }
                if (tStrokeWidth < SystemUtils.dpToPx(getContext(), 18)) {
                    tRadius += 1;
                }
                // Only the fourth ring drives the reset. At density 2 its limit is 92px, and
                // growing 4px per tick from 1 takes 23 ticks, about 1.15s, after which both rings
                // return to 1px stroke and 52dp radius.
                if (fStrokeWidth >= SystemUtils.dpToPx(getContext(), 46)) {
                    tStrokeWidth = 1;
                    tRadius = SystemUtils.dpToPx(getContext(), 52);
                    fStrokeWidth = 1;
                    fRadius = SystemUtils.dpToPx(getContext(), 52);
                }

                if (fStrokeWidth < SystemUtils.dpToPx(getContext(), 46)) {
                    fStrokeWidth += tStep * 2;
                }
                if (fStrokeWidth < SystemUtils.dpToPx(getContext(), 46)) {
                    fRadius += tStep*1;
                }
                // Reschedules only while isDraw is true, so setDraw(false) ends the loop after the
                // current tick.
                if (isDraw) {
                    handler.sendEmptyMessageDelayed(1, 50);
                }
            }
        }
    };

    public WaveRipView(Context context) {
        this(context, null);
    }

    public WaveRipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveRipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setDraw(boolean isDraw) {
        this.isDraw = isDraw;
        if (isDraw) {
            // Clearing pending ticks before posting keeps a single loop running when setDraw(true)
            // is called repeatedly.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop that onDetachedFromWindow cleared, if drawing is still on.
        setDraw(isDraw);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    private void initView() {
        firstRadius = SystemUtils.dpToPx(getContext(), 49);
        secRadius = SystemUtils.dpToPx(getContext(), 50);
        tRadius = SystemUtils.dpToPx(getContext(), 52);
        fRadius = SystemUtils.dpToPx(getContext(), 52);
        innerPaint = new Paint();
        innerPaint.setColor(0x5bffffff);
        innerPaint.setAntiAlias(true);
        secPaint = new Paint();
        secPaint.setColor(Color.WHITE);
        secPaint.setStyle(Paint.Style.STROKE);
        secPaint.setStrokeWidth(SystemUtils.dpToPx(getContext(), 3));
        secPaint.setAntiAlias(true);

        thirdPaint = new Paint();
        thirdPaint.setColor(0x1effffff);
        thirdPaint.setStyle(Paint.Style.STROKE);
        thirdPaint.setAntiAlias(true);

        fourPaint = new Paint();
        fourPaint.setColor(0x0fffffff);
        fourPaint.setStyle(Paint.Style.STROKE);
        fourPaint.setStrokeWidth(SystemUtils.dpToPx(getContext(), 27));
        fourPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While isDraw is false, no ripple circle is painted.
        if (isDraw) {
            int h = getHeight();
            int w = getWidth();
            canvas.drawCircle(w / 2, h / 2, firstRadius, innerPaint);
            canvas.drawCircle(w / 2, h / 2, secRadius, secPaint);
            // Stroke widths are applied on every frame because the handler changes them between
            // draws.
            thirdPaint.setStrokeWidth(tStrokeWidth);
            canvas.drawCircle(w / 2, h / 2, tRadius, thirdPaint);
            fourPaint.setStrokeWidth(fStrokeWidth);
            canvas.drawCircle(w / 2, h / 2, fRadius, fourPaint);
        }
        super.onDraw(canvas);
    }

}
