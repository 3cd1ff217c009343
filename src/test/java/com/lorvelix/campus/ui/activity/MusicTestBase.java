package com.lorvelix.campus.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvelix.db.bean.User;
import com.lorvelix.model.UserSession;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.CampusServer;
import standin.data.Accounts;

/** Signs a new account of the server stand-in in; media files open as 40 s of sound. */
abstract class MusicTestBase {

    Accounts.Account me;

    @Before
    public void signIn() {
        CampusServer.start();
        me = Accounts.create("139" + System.nanoTime() % 100000000L, "secret", "Mia");
        User user = new User();
        user.jid = me.jid;
        user.pwd = me.imPwd;
        UserSession.setCurrentUser(user);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40000, 0));
        // The clip editor's preview loops for as long as it shows: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the main looper, 20 ms of its clock at a time, until the condition holds (20 s at most). */
    static void awaitTrue(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** The row of a list at an adapter position, laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
