package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvelix.campus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.data.Gifs;

/** J21: the GIF themes come from the server, and a theme opens its GIFs, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class GifScreensTest extends ScreenTestBase {

    @Test
    public void themesLoadAndAThemeOpensItsGifs() throws Exception {
        signIn("gifs");
        String theme = "theme" + System.nanoTime();
        for (int i = 0; i < 3; i++) {
            register(theme, "gif/" + theme + i + ".gif");
        }
        final GifSearchActivity search = Robolectric.buildActivity(GifSearchActivity.class).setup().get();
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
