package com.lorvelix.components.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame that lets its content be pulled down at its top or up at its end, as far as the
 * ScrollStateProvider allows. The pull distance goes to the OnPullListener while the finger moves;
 * letting go past the threshold sets the state to STATE_RELEASED (a refresh or a load is due) until
 * clearState, else back to STATE_IDLE.
 */
public class ScrollerLayout extends FrameLayout {

    public static final byte STATE_IDLE = 0;
    public static final byte STATE_PULLING = 1;
    public static final byte STATE_RELEASED = 2;

    public interface ScrollStateProvider {
        boolean canPullUp();

        boolean canPullDown();
    }

    public interface OnPullListener {
        void onPullUp(float distance);

        void onPullDown(float distance);

        void onPullStateChange(byte state);
    }

    private ScrollStateProvider provider;
    private OnPullListener listener;
    private byte state = STATE_IDLE;
    private float startY;
    private float pulled;
    private final int touchSlop;

    public ScrollerLayout(Context context) {
        this(context, null);
    }

    public ScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollStateProvider(ScrollStateProvider provider) {
        this.provider = provider;
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    public void clearState() {
        pulled = 0;
        setState(STATE_IDLE);
    }

    private void setState(byte newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onPullStateChange(newState);
            }
        }
    }

    private boolean canPull(float dy) {
        return provider != null && state != STATE_RELEASED
                && ((dy > 0 && provider.canPullDown()) || (dy < 0 && provider.canPullUp()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            return false;
        }
        float dy = ev.getY() - startY;
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(dy) > touchSlop && canPull(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                if (!canPull(dy)) {
                    return false;
                }
                pulled = dy;
                setState(STATE_PULLING);
                if (listener != null) {
                    if (dy > 0) {
                        listener.onPullDown(dy);
                    } else {
                        listener.onPullUp(-dy);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_PULLING) {
                    setState(Math.abs(pulled) > getHeight() / 8f ? STATE_RELEASED : STATE_IDLE);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
