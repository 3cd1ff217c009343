package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that plays a sequence of drawables, one every frame duration; it loops unless
 * set to play once, and then keeps the last frame.
 */
public class FrameAnimView extends ImageView {

    private int[] resIds;
    private int frameDuration;
    private boolean shotone;
    private int index;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running || resIds == null || resIds.length == 0) {
                return;
            }
            setImageResource(resIds[index]);
            index++;
            if (index >= resIds.length) {
                if (shotone) {
                    running = false;
                    return;
                }
                index = 0;
            }
            postDelayed(this, frameDuration);
        }
    };

    public FrameAnimView(Context context) {
        super(context);
    }

    public FrameAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setResIds(int[] resIds, int frameDuration) {
        this.resIds = resIds;
        this.frameDuration = frameDuration;
    }

    public void setShotone(boolean shotone) {
        this.shotone = shotone;
    }

    public void startAnim() {
        stopAnim();
        index = 0;
        running = true;
        nextFrame.run();
    }

    public void stopAnim() {
        running = false;
        removeCallbacks(nextFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }
}
