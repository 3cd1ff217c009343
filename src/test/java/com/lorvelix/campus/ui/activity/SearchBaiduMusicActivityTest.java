package com.lorvelix.campus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.MusicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.CampusServer;

/** Searching the online music library, the songs' details, and taking one to the clip editor. */
@RunWith(RobolectricTestRunner.class)
public class SearchBaiduMusicActivityTest extends MusicTestBase {

    @Test
    public void searchShowsSongDetailsThenOpensTheEditorWithTheDownload() throws Exception {
        final SearchBaiduMusicActivity activity = Robolectric.buildActivity(SearchBaiduMusicActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        activity.searchInput.setText("lena park");
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitTrue(() -> list.getChildCount() == 3);

        int summer = "Summer Wind".equals(((TextView) row(list, 1).findViewById(R.id.music_title)).getText().toString()) ? 1 : 2;
        assertEquals("Lena Park", ((TextView) row(list, summer).findViewById(R.id.music_author)).getText().toString());
        ((android.view.View) row(list, summer).findViewById(R.id.icon_add).getParent()).performClick();
        final ShadowActivity shadow = shadowOf(activity);
        awaitTrue(() -> shadow.peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(BGMEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(201, edit.requestCode);
        assertEquals(1, edit.intent.getIntExtra("audio_type", 0));
        MusicInfo info = edit.intent.getParcelableExtra("audio_info");
        assertEquals("Summer Wind", info.getTitle());
        assertTrue(new File(info.getPath()).length() > 40 * 16000);
    }

    @Test
    public void blankSearchAsksForTextAndSendsNothing() {
        SearchBaiduMusicActivity activity = Robolectric.buildActivity(SearchBaiduMusicActivity.class).setup().get();
        int before = CampusServer.start().router.log.size();
        activity.searchInput.setText("   ");
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, CampusServer.start().router.log.size());
    }

    @Test
    public void aSearchWithNoHitsClearsTheListAndClosesTheDialog() throws Exception {
        SearchBaiduMusicActivity activity = Robolectric.buildActivity(SearchBaiduMusicActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        activity.searchInput.setText("lena park");
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitTrue(() -> list.getChildCount() == 3);

        activity.searchInput.setText("no such song");
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final Dialog loading = ShadowDialog.getLatestDialog();
        awaitTrue(() -> !loading.isShowing() && list.getChildCount() == 1);
    }
}
