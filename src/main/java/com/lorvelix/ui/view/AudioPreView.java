/*
 * Draws a two-stage white animation driven by a self-reposting Handler: two mirrored rows of dots
 * slide in from the left and right edges toward the centre, then 36 dots rotate around a circle
 * before a stroked circle of the same radius is drawn. startAnim sets anim and sends message 1,
 * and each tick invalidates, advances startX or step, and reposts itself after 25 ms while anim
 * stays true. AnimListener gets onDisplayIcon on every circle-stage tick and onEnd once step has
 * reached 20.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.lorvelix.utils.SystemUtils;

public class AudioPreView extends View {

    /**
     * -306 is 17 gaps of 18 px, so the last of the 18 dots starts at x = 0 and the row begins
     * fully off-screen on the left.
     */
    int startX = -306; // 起始位置

    int step = 0;

    boolean drawCircle = false;

    boolean anim = false;

    private int radius;

    private Paint innerPaint;

    AnimListener mListener;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A hidden view ends the loop without reposting, leaving anim set.
            if (getVisibility() != View.VISIBLE)
                return;
            switch (msg.what) {
                case 1: {
                    invalidate();
                    // startX + 306 is the leading dot; e.g. width 1080 needs startX >= 234,
                    // reached after 22 steps of 25 from -306 (startX 244).
                    if (startX + 306 < getWidth() / 2) {
                        drawCircle = false;
                        startX += 25;
                    } else {
                        drawCircle = true;
                        if (mListener != null)
                            mListener.onDisplayIcon();
                        if (step < 20) {
                            // The compound assignment narrows back to int; ten ticks take step
                            // from 0 to 20.
                            step += 2f;
                        } else {
                            anim = false;
                            if (mListener != null)
                                mListener.onEnd();
                            return;
                        }
                    }
                    if (anim)
                        handler.sendEmptyMessageDelayed(1, 25);
                    break;
                }
            }
        }
    };


    public AudioPreView(Context context) {
        this(context, null);
    }

    public AudioPreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setListener(AnimListener listener) {
        this.mListener = listener;
    }

    public void startAnim() {
        anim = true;
        handler.sendEmptyMessage(1);
    }

    public void endAnim() {
        anim = false;
        reset();
    }

    private void initView() {
        innerPaint = new Paint();
        innerPaint.setColor(Color.WHITE);
        innerPaint.setStrokeWidth(SystemUtils.dpToPx(getContext(), 3));
        innerPaint.setAntiAlias(true);

        radius = SystemUtils.dpToPx(getContext(), 50);
    }

    public void reset() {
        startX = -306;
        drawCircle = false;
        step = 0;
        // onDraw switches the paint to STROKE for the final circle, so reset puts FILL back for
        // the next run.
        innerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        int x = 0;
        int y = 0;
        if (anim) {
            if (!drawCircle) {
                for (int i = 0; i < 18; i++) {
                    canvas.drawPoint(startX + i * 18, height / 2, innerPaint);
                    // Mirrors each dot about the vertical centre line: x becomes width - x.
                    canvas.drawPoint(width - startX - i * 18, height / 2, innerPaint);
                }
            } else {
                if (step >= 20) {
                    innerPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(width / 2, height / 2, radius, innerPaint);
                } else {
                    for (int i = 0; i < 36; i++) {
                        if (step > 0) {
                            // Dots sit every 10 degrees; adding step, read as radians, rotates the
                            // ring, and step 0 draws nothing.
                            x = (int) (width / 2 - radius * Math.cos((i * 10 * Math.PI / 180) + step));
                            y = (int) (height / 2 + radius * Math.sin((i * 10 * Math.PI / 180) + step));
                            canvas.drawPoint(x, y, innerPaint);
                        }
                    }
                }
            }
        }
        super.onDraw(canvas);
    }

    public interface AnimListener {

        void onDisplayIcon();

        void onEnd();
    }
}
