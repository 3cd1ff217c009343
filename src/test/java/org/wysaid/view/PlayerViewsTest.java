package org.wysaid.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video view of the guide and the stories: a file that can't open goes to the error listener. */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewsTest {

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
}
