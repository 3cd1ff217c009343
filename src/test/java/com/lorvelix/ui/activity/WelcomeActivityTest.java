package com.lorvelix.ui.activity;

import android.content.Intent;
import android.os.Looper;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.members.activity.NewGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts, the launcher runs its init task and, with no stored user, opens the guide. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends ScreenTestBase {

    @Test
    public void launcherRunsInitTaskThenOpensGuideWithoutStoredUser() throws InterruptedException {
        signOut();
        assertTrue(RuntimeEnvironment.getApplication() instanceof QDApplication);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();

        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20); // the init task runs on a background thread
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }

        assertNotNull("the init task never started", welcome.get().loadTask);
        assertNotNull("no screen followed the launcher", next);
        assertEquals(NewGuideActivity.class.getName(), next.getComponent().getClassName());
        // Code 11 leaves the welcome screen in the back stack.
        assertFalse(welcome.get().isFinishing());
    }

    @Test
    public void storedUserGoesStraightToTheMainScreen() throws Exception {
        signIn("returning");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = awaitStarted(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Code 10 ends the welcome screen.
        assertTrue(welcome.isFinishing());
    }
}
