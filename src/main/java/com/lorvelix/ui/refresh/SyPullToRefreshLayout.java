package com.lorvelix.ui.refresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Pull-down refresh for a list: child 0 is the header, child 1 the content below it, both shifted
 * down by offset. State 0 is idle, 1 pulled past the header's height (release to refresh), 2
 * refreshing: the refresh listener is told, and the header parks at its height until the next
 * touch sends it back. The timer steps the header through PullToRefreshHandler.
 */
public class SyPullToRefreshLayout extends RelativeLayout {
    int state = 0;
    float offset = 0;
    float listHeight = 200;
    float slideThreshold = 8;
    boolean refreshing = false;
    boolean returning = false;

    private View headerView;
    private View contentView;
    private float lastY;
    private CompleteListener refreshListener;

    final Handler handler = new PullToRefreshHandler(this);
    final TimerController timerController = new TimerController();

    public SyPullToRefreshLayout(Context context) {
        super(context);
    }

    public SyPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyPullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRefreshListener(CompleteListener listener) {
        this.refreshListener = listener;
    }

    void setState(int state) {
        this.state = state;
    }

    /** Moves to a state; entering 2 starts the refresh. */
    void changeState(int state) {
        setState(state);
        if (state == 2 && refreshListener != null) {
            refreshListener.onComplete();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() < 2) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        headerView = getChildAt(0);
        contentView = getChildAt(1);
        if (headerView.getMeasuredHeight() > 0) {
            listHeight = headerView.getMeasuredHeight();
        }
        int top = (int) offset;
        headerView.layout(0, top - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), top);
        contentView.layout(0, top, contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                timerController.cancel();
                // A touch during a refresh ends it and sends the header back.
                if (state == 2) {
                    setState(0);
                    returning = true;
                    timerController.schedule(5);
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (offset > 0 || (dy > 0 && contentView != null && !contentView.canScrollVertically(-1))) {
                    offset = Math.max(0, Math.min(offset + dy / 2, getMeasuredHeight()));
                    if (offset >= listHeight && state == 0) {
                        post(new StartRefreshRunnable(this));
                    } else if (offset < listHeight && state == 1) {
                        setState(0);
                    }
                    requestLayout();
                    if (offset > 8) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                returning = true;
                if (state == 1) {
                    post(new LoadMoreRunnable(this));
                }
                if (offset > 0) {
                    timerController.schedule(5);
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        timerController.release();
        super.onDetachedFromWindow();
    }

    /** Sends an empty message to the handler every period ms from a timer thread. */
    class TimerController {
        private Timer timer;
        private TimerTask task;

        void schedule(long period) {
            cancel();
            if (timer == null) {
                timer = new Timer(true);
            }
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.obtainMessage().sendToTarget();
                }
            };
            timer.schedule(task, 0, period);
        }

        void cancel() {
            if (task != null) {
                task.cancel();
                task = null;
            }
        }

        void release() {
            cancel();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }
}
