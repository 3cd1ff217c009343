package com.lorvelix.campus.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvelix.campus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import standin.data.Accounts;
import standin.data.Bgms;
import standin.data.MusicCatalogue;

/** J26: the My and Hot tabs of the background music screen, and picking a track for the story. */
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
        final BGMActivity activity = Robolectric.buildActivity(BGMActivity.class).setup().get();
        awaitTrue(() -> list(activity, com.lorvelix.campus.ui.fragment.FragmentMyBGM.class) != null
                && list(activity, com.lorvelix.campus.ui.fragment.FragmentMyBGM.class).getAdapter().getItemCount() == 1);
        RecyclerView list = list(activity, com.lorvelix.campus.ui.fragment.FragmentMyBGM.class);
        TextView title = (TextView) row(list, 0).findViewById(R.id.bgm_title);
        assertEquals("Campus Walk", title.getText().toString());

        title.performClick();
        awaitTrue(() -> row(list, 0).findViewById(R.id.iv_stop).getVisibility() == View.VISIBLE);
        assertFalse(activity.isFinishing());

        row(list, 0).findViewById(R.id.bgm_title).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals(bgm.id, picked.getStringExtra("musicId"));
        assertArrayEquals(wav, Files.readAllBytes(new File(picked.getStringExtra("path")).toPath()));
    }

    @Test
    public void hotTabRanksTracksAndCollectsOne() throws Exception {
        Accounts.Account other = Accounts.create("137" + System.nanoTime() % 100000000L, "secret", "Leo");
        upload("a-" + me.jid, other.jid);
        upload("b-" + me.jid, other.jid);
        Bgms.Bgm quiet = Bgms.add(other.jid, "a-" + me.jid, "Quiet One");
        Bgms.Bgm loved = Bgms.add(other.jid, "b-" + me.jid, "Loved One");
        Bgms.collect(Accounts.create("136" + System.nanoTime() % 100000000L, "x", "Ann").jid, loved.id, "Mine");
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
