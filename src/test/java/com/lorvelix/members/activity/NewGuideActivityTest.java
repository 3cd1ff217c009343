package com.lorvelix.members.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;

import com.lorvelix.campus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The guide: its videos play page by page, then it leads to login and registration. */
@RunWith(RobolectricTestRunner.class)
public class NewGuideActivityTest extends MembersTestBase {

    @Before
    public void guideVideosLastHalfASecond() {
        for (int raw : new int[]{R.raw.guide_1, R.raw.guide_2, R.raw.guide_3}) {
            Uri uri = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
    }

    @Test
    public void playsTheGuideThenLeadsToLoginAndRegistration() throws Exception {
        NewGuideActivity activity = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
        assertTrue(activity.videoBusy);
        awaitTrue(() -> !activity.videoBusy);

        activity.findViewById(R.id.guide_view).performClick();
        assertTrue(activity.findViewById(R.id.dot2).isSelected());
        awaitTrue(() -> activity.dotsView.getVisibility() == View.GONE);
        assertFalse(activity.videoBusy);

        activity.findViewById(R.id.btn_enter).performClick();
        awaitTrue(() -> activity.skipVideo);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.center_icons).getVisibility());

        activity.loginButton.performClick();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.registerButton.performClick();
        assertEquals(RegisterPhoneActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Left and resumed, the guide goes on from the page reached and keeps its final layout. */
    @Test
    public void resumesOnThePageReached() throws Exception {
        ActivityController<NewGuideActivity> controller = Robolectric.buildActivity(NewGuideActivity.class).setup();
        NewGuideActivity activity = controller.get();
        awaitTrue(() -> !activity.videoBusy);
        activity.findViewById(R.id.guide_view).performClick();
        controller.pause().stop().restart().start().resume();
        awaitTrue(() -> activity.dotsView.getVisibility() == View.GONE);

        activity.findViewById(R.id.btn_enter).performClick();
        awaitTrue(() -> activity.skipVideo);
        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, activity.videoView.getVisibility());
    }
}
