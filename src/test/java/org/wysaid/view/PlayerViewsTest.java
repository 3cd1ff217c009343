package org.wysaid.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lorvelix.story.controller.StoryVideoController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The video view of the guide and the stories: a story video that can't open is reported to the player as an error. */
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
}
