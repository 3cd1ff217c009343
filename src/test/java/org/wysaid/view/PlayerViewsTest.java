package org.wysaid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video views (guide and story videos) and the image filter view of the edit screen (J24). */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewsTest {

    @Test
    public void videoViewStartsWhenPreparedAndTellsItsEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("file:///sdcard/guide.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final GLVideoView view = new GLVideoView(activity, null);
        final boolean[] ended = {false};
        view.a(uri);
        view.setPreparedListener(new GLVideoView.d() {
            @Override
            public void a() {
                view.d();
            }
        });
        view.setCompletionListener(new GLVideoView.a_2() {
            @Override
            public void a() {
                ended[0] = true;
            }
        });
        view.a();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getPlayer().isPlaying());
        assertEquals(1000, view.getDuration());
        view.e();
        assertFalse(view.getPlayer().isPlaying());
        view.d();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(ended[0]);
    }

    @Test
    public void videoThatCannotOpenGoesToTheErrorListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GLVideoView view = new GLVideoView(activity, null);
        final int[] error = {0};
        view.setErrorListener(new GLVideoView.b_2() {
            @Override
            public boolean a(int what, int extra) {
                error[0] = what;
                return true;
            }
        });
        view.a(Uri.parse("file:///sdcard/missing.mp4"));
        view.a();
        assertEquals(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, error[0]);
        assertEquals(0, view.getDuration());
    }

    @Test
    public void imageViewGivesTheFilteredImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageGLSurfaceView view = new ImageGLSurfaceView(activity, null);
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        view.setImageBitmap(bmp);
        view.setFilterWithConfig("@curve RGB(0,0)(255,200)");
        final AtomicReference<Bitmap> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        view.a(new ImageGLSurfaceView.c() {
            @Override
            public void a(Bitmap out) {
                result.set(out);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(40, result.get().getWidth());
        assertEquals(30, result.get().getHeight());
        assertTrue(result.get() != bmp);
    }
}
