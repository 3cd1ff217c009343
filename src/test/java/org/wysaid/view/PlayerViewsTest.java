package org.wysaid.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.lorvelix.story.controller.StoryVideoController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The video view of the guide and the stories: a story video that can't open is reported to the player as an error,
 * and the next story's video is the one that plays.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewsTest {

    @Test
    public void storyVideoThatCannotOpenIsReportedAsAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        StoryVideoController player = new StoryVideoController(new GLVideoView(activity, null), false,
                new StoryVideoController.PlaybackCallback() {
                    @Override
                    public void onPrepared() {
                        heard.add("prepared");
                    }

                    @Override
                    public void onFirstFrame() {
                        heard.add("first frame");
                    }

                    @Override
                    public void onCompleted() {
                        heard.add("completed");
                    }

                    @Override
                    public void onFinished() {
                        heard.add("finished");
                    }

                    @Override
                    public void onError() {
                        heard.add("error");
                    }
                });
        player.setSource("file:///sdcard/missing.mp4", 0);
        player.start();
        assertEquals(Arrays.asList("error"), heard);
        assertEquals(0, player.getDuration());
    }

    @Test
    public void nextStoryPlaysItsOwnVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] videos = {"file:///sdcard/one.mp4", "file:///sdcard/two.mp4"};
        for (int i = 0; i < videos.length; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(videos[i])),
                    new ShadowMediaPlayer.MediaInfo(1000 * (i + 1), 0));
        }
        StoryVideoController player = new StoryVideoController(new GLVideoView(activity, null), false, null);
        player.setSource(videos[0], 0);
        player.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1000, player.getDuration());

        player.pause();
        player.setSource(videos[1], 0);
        player.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2000, player.getDuration());
    }
}
