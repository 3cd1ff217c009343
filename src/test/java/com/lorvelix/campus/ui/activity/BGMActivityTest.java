package com.lorvelix.campus.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.campus.ui.bgm.BgmMusicAdapter;
import com.lorvelix.entity.MusicInfo;
import com.lorvelix.testing.TestProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.data.Accounts;
import standin.data.Bgms;
import standin.data.MusicCatalogue;

/** The My, Hot and Add tabs of the background music screen, and picking a track for the story. */
@RunWith(RobolectricTestRunner.class)
public class BGMActivityTest extends MusicTestBase {

    private static RecyclerView list(BGMActivity activity, Class<?> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    private static byte[] upload(String key, String jid) {
        byte[] wav = MusicCatalogue.wav(MusicCatalogue.get().song(877581), 128);
        standin.data.Files.put(key, wav, "audio/wav", jid);
        return wav;
    }

    @Test
    public void myTrackDownloadsPlaysThenReturnsToTheStory() throws Exception {
        byte[] wav = upload("my-" + me.jid, me.jid);
        Bgms.Bgm bgm = Bgms.add(me.jid, "my-" + me.jid, "Campus Walk");
        for (int i = 1; i <= 5; i++) {
            upload("my" + i + "-" + me.jid, me.jid);
            Bgms.add(me.jid, "my" + i + "-" + me.jid, "Track " + i);
        }
        final BGMActivity activity = Robolectric.buildActivity(BGMActivity.class).setup().get();
        awaitTrue(() -> list(activity, com.lorvelix.campus.ui.fragment.FragmentMyBGM.class) != null
                && list(activity, com.lorvelix.campus.ui.fragment.FragmentMyBGM.class).getAdapter().getItemCount() == 6);
        RecyclerView list = list(activity, com.lorvelix.campus.ui.fragment.FragmentMyBGM.class);
        TextView title = (TextView) row(list, 5).findViewById(R.id.bgm_title);
        assertEquals("Campus Walk", title.getText().toString());

        // The latest first: "Campus Walk" is the sixth download, started after five have ended.
        for (int i = 0; i < 6; i++) {
            final int at = i;
            row(list, at).findViewById(R.id.bgm_title).performClick();
            awaitTrue(() -> row(list, at).findViewById(R.id.iv_stop).getVisibility() == View.VISIBLE);
        }
        assertFalse(activity.isFinishing());

        row(list, 5).findViewById(R.id.bgm_title).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals(bgm.id, picked.getStringExtra("musicId"));
        assertArrayEquals(wav, Files.readAllBytes(new File(picked.getStringExtra("path")).toPath()));
    }

    /** A track whose file the server doesn't have yet fails to download, and once it has it the track comes whole. */
    @Test
    public void trackMissingOnTheServerFailsThenDownloadsWholeOnceThere() throws Exception {
        Bgms.add(me.jid, "late-" + me.jid, "Late Song");
        final BGMActivity activity = Robolectric.buildActivity(BGMActivity.class).setup().get();
        awaitTrue(() -> list(activity, com.lorvelix.campus.ui.fragment.FragmentMyBGM.class) != null
                && list(activity, com.lorvelix.campus.ui.fragment.FragmentMyBGM.class).getAdapter().getItemCount() == 1);
        RecyclerView list = list(activity, com.lorvelix.campus.ui.fragment.FragmentMyBGM.class);
        row(list, 0).findViewById(R.id.bgm_title).performClick();
        awaitTrue(() -> "下载失败,请重试".equals(ShadowToast.getTextOfLatestToast()));

        byte[] wav = upload("late-" + me.jid, me.jid);
        row(list, 0).findViewById(R.id.bgm_title).performClick();
        awaitTrue(() -> row(list, 0).findViewById(R.id.iv_stop).getVisibility() == View.VISIBLE);
        row(list, 0).findViewById(R.id.bgm_title).performClick();
        assertTrue(activity.isFinishing());
        assertArrayEquals(wav, Files.readAllBytes(new File(shadowOf(activity).getResultIntent().getStringExtra("path")).toPath()));
    }

    /** The phone's music library: one song. */
    public static class MediaLibrary extends TestProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"Library Rain", "Mika Sato", "/music/rain.mp3"});
            return cursor;
        }
    }

    @Test
    public void addTabListsLocalMusicAndOpensTheClipEditor() throws Exception {
        Robolectric.buildContentProvider(MediaLibrary.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        final BGMActivity activity = Robolectric.buildActivity(BGMActivity.class).setup().get();

        activity.addTab.performClick();
        awaitTrue(() -> activity.addTab.isSelected() && activity.findViewById(R.id.music_recyclerview) != null);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.music_recyclerview);
        TextView song = (TextView) row(list, 1).findViewById(R.id.music_name);
        assertEquals("Library Rain", song.getText().toString());

        ((View) song.getParent()).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BGMEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(201, edit.requestCode);
        assertEquals("/music/rain.mp3", ((MusicInfo) edit.intent.getParcelableExtra("audio_info")).getPath());

        // a header given to the list already shown takes the first row, and the songs stay
        View header = new View(activity);
        ((BgmMusicAdapter) list.getAdapter()).setHeaderView(header);
        assertEquals(header, row(list, 0));
        assertEquals("Library Rain", ((TextView) row(list, 1).findViewById(R.id.music_name)).getText().toString());
    }

    @Test
    public void hotTabRanksTracksAndCollectsOne() throws Exception {
        Accounts.Account other = account("Leo");
        upload("a-" + me.jid, other.jid);
        upload("b-" + me.jid, other.jid);
        Bgms.Bgm quiet = Bgms.add(other.jid, "a-" + me.jid, "Quiet One");
        Bgms.Bgm loved = Bgms.add(other.jid, "b-" + me.jid, "Loved One");
        Bgms.collect(account("Ann").jid, loved.id, "Mine");
        final BGMActivity activity = Robolectric.buildActivity(BGMActivity.class).setup().get();

        activity.hotTab.performClick();
        awaitTrue(() -> list(activity, com.lorvelix.campus.ui.fragment.FragmentHotBGM.class) != null
                && list(activity, com.lorvelix.campus.ui.fragment.FragmentHotBGM.class).getAdapter().getItemCount() >= 2);
        assertTrue(activity.hotTab.isSelected());
        RecyclerView list = list(activity, com.lorvelix.campus.ui.fragment.FragmentHotBGM.class);
        assertEquals("Loved One", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        int at = 1;
        while (!"Quiet One".equals(((TextView) row(list, at).findViewById(R.id.name)).getText().toString())) {
            at++;
        }
        final int quietAt = at;

        View add = row(list, quietAt).findViewById(R.id.iv_add_bgm);
        assertTrue(add.isEnabled());
        add.performClick();
        awaitTrue(() -> !row(list, quietAt).findViewById(R.id.iv_add_bgm).isEnabled());
        assertTrue(Bgms.isCollected(me.jid, quiet.id));
    }
}
