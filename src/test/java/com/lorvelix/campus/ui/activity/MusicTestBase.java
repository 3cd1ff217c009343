package com.lorvelix.campus.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvelix.testing.AppTestBase;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.data.Accounts;

/** Signs a new account of the server stand-in in; media files open as 40 s of sound. */
abstract class MusicTestBase extends AppTestBase {

    Accounts.Account me;

    @Before
    public void signIn() {
        me = use(account("Mia"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40000, 0));
        // The clip editor's preview loops for as long as it shows: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
    }

    /** The row of a list at an adapter position, laid out. */
    static View row(RecyclerView list, int position) {
        return layOut(list).getLayoutManager().findViewByPosition(position);
    }
}
