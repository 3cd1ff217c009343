package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvelix.campus.R;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.loader.GifImageLoader;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.InputStream;

import java.util.concurrent.Callable;

import standin.data.Gifs;

/** The GIF themes come from the server, a theme opens its GIFs, a page at a time, and a tapped one goes to the chat. */
@RunWith(RobolectricTestRunner.class)
public class GifScreensTest extends ScreenTestBase {

    @Test
    public void themesLoadAThemeOpensItsGifsAndOneIsSent() throws Exception {
        signIn("gifs");
        String buddy = account("buddy").jid;
        String theme = "theme" + System.nanoTime();
        for (int i = 0; i < 3; i++) {
            register(theme, "gif/" + theme + i + ".gif");
        }
        Intent fromChat = new Intent().putExtra("type", 0).putExtra("id", buddy);
        final GifSearchActivity search = Robolectric.buildActivity(GifSearchActivity.class, fromChat).setup().get();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return indexOf(search, theme) >= 0;
            }
        });
        search.openResult(search.results.get(indexOf(search, theme)));
        Intent open = awaitStarted(search);
        assertEquals(GifSearchResultActivity.class.getName(), open.getComponent().getClassName());

        final GifSearchResultActivity result = Robolectric.buildActivity(GifSearchResultActivity.class, open).setup().get();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.gifs.size() == 3;
            }
        });
        RecyclerView grid = (RecyclerView) result.findViewById(R.id.gif_grid);
        // the three GIFs and the footer
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(theme, result.gifs.get(0).themes.get(0).name);
        // a GIF that the server doesn't have ends its loading animation
        final GifSearchResultActivity.GifResultAdapter.GifViewHolder missing =
                (GifSearchResultActivity.GifResultAdapter.GifViewHolder) layOut(grid).findViewHolderForAdapterPosition(1);
        awaitTrue(() -> missing.progressView.getVisibility() != View.VISIBLE);

        // the first GIF as the grid's loader left it in the disk cache; tapped and sent
        try (InputStream in = new FileInputStream(photo("gif"))) {
            GifImageLoader.getInstance().getDiskCache().save(FileManager.getDownloadUrl(result.gifs.get(0).url, "gif"), in, null);
        }
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(result.isFinishing());
        QdOneMsg sent = QdOneMsgDAO.queryLast(buddy);
        assertEquals(result.gifs.get(0).url, new JSONObject(sent.content).getString("url"));
        assertEquals(18, new JSONObject(sent.reserve).getInt("messagesubtype"));
    }

    static int indexOf(GifSearchActivity search, String theme) {
        for (int i = 0; search.results != null && i < search.results.size(); i++) {
            if (theme.equals(search.results.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    static void register(String theme, String url) {
        JsonObject gif = new JsonObject();
        gif.addProperty("url", url);
        gif.addProperty("type", 1);
        JsonArray themes = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("name", theme);
        themes.add(t);
        gif.add("themes", themes);
        Gifs.register(gif);
    }
}
