/*
 * Paints the refresh band. While drawing is on, it fills the view in the current state's colour,
 * with a lower strip slideOffset pixels high in the next state's colour; otherwise it fills the
 * view with the first colour. setDraw(true) sends message 1 to a LoadingHandler built on this
 * view, advanceState steps the colour through states 1, 2 and 3 in a cycle, and setEndState
 * switches to a final solid colour.
 */
package com.lorvelix.ui.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * 刷新动画组件
 */

public class LoadingAnimView extends View {
    private static final String TAG = LoadingAnimView.class.getSimpleName();

    int bandHeight;

    // whether the color cycling animation is running
    boolean drawing;

    // height of the lower band drawn in the next color
    int slideOffset = 0;

    // current state
    private final int maxState = 3;
    int state = 1;

    // paints
    private Paint firstPaint;
    private Paint secondPaint;
    private Paint thirdPaint;
    private Paint fourthPaint;

    Handler handler = new LoadingHandler(this);

    public LoadingAnimView(Context context) {
        super(context);
        initPaints();
    }

    public LoadingAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * State 4, set by setEndState, matches no case here, so the cycle stays there until
     * setDraw(false) puts it back to 1.
     */
    final void advanceState() {
        switch (state) {
            case 1:
                state = 2;
                break;

            case 2:
                state = 3;
                break;

            case 3:
                state = 1;
                break;
        }
    }

    public void setDraw(boolean value) {
        drawing = value;

        if (drawing) {
            handler.sendEmptyMessage(1);
        } else {
            // Stopping returns to the first state with no strip, so the next run starts from the
            // first colour pair.
            state = 1;

            slideOffset = 0;

            invalidate();
        }
    }

    public void setEndState() {
        state = 4;
    }

    private void initPaints() {
        bandHeight = 123;

        firstPaint = new Paint();
        firstPaint.setColor(0xFFE2E2E2);

        firstPaint.setAntiAlias(true);

        secondPaint = new Paint();
        secondPaint.setColor(0xFFCCCCCC);

        secondPaint.setAntiAlias(true);

        thirdPaint = new Paint();
        thirdPaint.setColor(0xFFFFCEC2);

        thirdPaint.setAntiAlias(true);

        fourthPaint = new Paint();
        fourthPaint.setColor(0xFFFFAD99);

        fourthPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int heightView = getHeight(), widthView = getWidth(), slide, rectHeight;

        slide = slideOffset;

        // With a height of 120 and slideOffset 30, the current colour covers rows 0 to 90 and the
        // next colour covers rows 90 to 120; with the animation off, the whole height gets one
        // colour.
        rectHeight = drawing ? (heightView - slide) : heightView;

        if (drawing) {  // currently reloading
            switch (state) {
                case 1:
                    canvas.drawRect(0, 0, widthView, rectHeight, firstPaint);
                    canvas.drawRect(0, rectHeight, widthView, heightView, secondPaint);
                    break;

                case 2:
                    canvas.drawRect(0, 0, widthView, rectHeight, secondPaint);
                    canvas.drawRect(0, rectHeight, widthView, heightView, thirdPaint);
                    break;

                case 3:
                    canvas.drawRect(0, 0, widthView, rectHeight, thirdPaint);
                    canvas.drawRect(0, rectHeight, widthView, heightView, fourthPaint);
                    break;

                case 4:
                    canvas.drawRect(0, 0, widthView, heightView, fourthPaint);
                    break;

                default:
                    break;
            }
        } else {    // not animating
            canvas.drawRect(0, 0, widthView, heightView, firstPaint);
        }

        super.onDraw(canvas);
    }
}
