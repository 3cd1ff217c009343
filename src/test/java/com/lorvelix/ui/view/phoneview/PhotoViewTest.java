package com.lorvelix.ui.view.phoneview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    private PhotoView photoView;
    private final RectF[] lastRect = new RectF[1];

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        photoView = new PhotoView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(photoView, new FrameLayout.LayoutParams(400, 800));
        activity.setContentView(root);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        photoView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                lastRect[0] = new RectF(rect);
            }
        });
        photoView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        photoView.layout(0, 0, 400, 800);
    }

    private void tap(float x, float y, long downTime) {
        photoView.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        photoView.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void doubleTapZoomsInStepsAndBack() {
        assertEquals(1f, photoView.getScale(), 0.001f);
        long t = SystemClock.uptimeMillis();
        tap(200, 400, t);
        tap(200, 400, t + 100);
        assertEquals(2f, photoView.getScale(), 0.001f);
        // The 200x100 bitmap fits the 400 wide view at 400x200; zoomed twice it is 800x400.
        assertEquals(800f, lastRect[0].width(), 0.5f);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        long t2 = SystemClock.uptimeMillis();
        tap(200, 400, t2);
        tap(200, 400, t2 + 100);
        assertEquals(3f, photoView.getScale(), 0.001f);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        long t3 = SystemClock.uptimeMillis();
        tap(200, 400, t3);
        tap(200, 400, t3 + 100);
        assertEquals(1f, photoView.getScale(), 0.001f);
    }

    @Test
    public void imageSmallerThanViewStaysCentredWhenDragged() {
        long t = SystemClock.uptimeMillis();
        photoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 400, 0));
        photoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 260, 330, 0));
        photoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 260, 330, 0));
        // At scale 1 the 400x200 image cannot leave the centre of the 400x800 view.
        assertEquals(0f, lastRect[0].left, 0.5f);
        assertEquals(300f, lastRect[0].top, 0.5f);
        assertTrue(photoView.getScale() <= 1.0001f);
    }
}
