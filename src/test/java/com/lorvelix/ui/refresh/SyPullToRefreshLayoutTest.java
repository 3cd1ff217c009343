package com.lorvelix.ui.refresh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyPullToRefreshLayoutTest {

    private SyPullToRefreshLayout layout;
    private final int[] refreshes = new int[1];

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SyPullToRefreshLayout(activity);
        View header = new View(activity);
        layout.addView(header, new SyPullToRefreshLayout.LayoutParams(400, 100));
        layout.addView(new ListView(activity), new SyPullToRefreshLayout.LayoutParams(400, 700));
        layout.setOnRefreshListener(new CompleteListener() {
            @Override
            public void onComplete() {
                refreshes[0]++;
            }
        });
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pull(float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullPastTheHeaderRefreshesAndParksTheHeader() {
        pull(310);
        assertEquals(1, refreshes[0]);
        assertEquals(2, layout.state);
        layout.timerController.cancel();
    }

    @Test
    public void shortPullSpringsBackWithoutRefresh() {
        pull(60);
        assertEquals(0, refreshes[0]);
        assertEquals(0, layout.state);
        layout.timerController.cancel();
    }
}
