package com.lorvelix.ui.refresh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QDPullToRefreshLayoutTest {

    private QDPullToRefreshLayout layout;
    private final int[] refreshes = new int[1];
    private boolean contentAtTop = true;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new QDPullToRefreshLayout(activity);
        FrameLayout header = new FrameLayout(activity);
        header.addView(new View(activity), new FrameLayout.LayoutParams(400, 100));
        layout.addView(header, new QDPullToRefreshLayout.LayoutParams(400, 100));
        layout.addView(new ListView(activity), new QDPullToRefreshLayout.LayoutParams(400, 800));
        layout.setHeaderView(header);
        layout.setOnRefreshListener(new CompleteListener() {
            @Override
            public void onComplete() {
                refreshes[0]++;
            }
        });
        layout.setViewEnableHandler(new QDPullToRefreshLayout.ViewEnableChecker() {
            @Override
            public boolean isViewEnabled(View view) {
                return contentAtTop;
            }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 800);
    }

    private void pull(float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void releasePastTheThresholdRefreshes() {
        pull(400);
        assertEquals(1, refreshes[0]);
        assertEquals(QDPullToRefreshLayout.State.REFRESHING, layout.getState());
    }

    @Test
    public void shortPullOrScrolledContentDoesNotRefresh() {
        pull(100);
        assertEquals(QDPullToRefreshLayout.State.RESET, layout.getState());
        contentAtTop = false;
        pull(400);
        assertEquals(0, refreshes[0]);
        assertEquals(QDPullToRefreshLayout.State.RESET, layout.getState());
    }

    @Test
    public void pullPushedBackAboveTheTopDoesNotRefresh() {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 700, 0));
        assertEquals(QDPullToRefreshLayout.State.RELEASE_TO_REFRESH, layout.getState());
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(0, refreshes[0]);
        assertEquals(QDPullToRefreshLayout.State.RESET, layout.getState());
    }
}
