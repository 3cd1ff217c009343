package com.lorvelix.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvelix.model.GifSettingsStore;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.model.gif.QdThemes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.data.Gifs;

/** A GIF is registered, collected into my GIF list, found by its theme and dropped again; one for me only is mine alone. */
@RunWith(RobolectricTestRunner.class)
public class GifManagerTest extends EngineTestBase {

    @Before
    public void setUp() {
        signIn("Me");
    }

    @Test
    public void registerCollectFindAndDrop() throws Exception {
        GifManager gifs = GifManager.getInstance();
        QdGif gif = new QdGif();
        gif.type = 4;
        gif.url = "me_gif_1";
        gif.themes = Collections.singletonList(new QdThemes("cat " + System.nanoTime(), QdThemes.TYPE_COLLECT));

        Answer registered = new Answer();
        gifs.uploadGif(gif, registered);
        registered.await();
        gif.id = ((JSONObject) registered.value).getJSONArray("gifs").getJSONObject(0).getLong("id");
        assertTrue(gif.id >= 100);

        Answer collected = new Answer();
        gifs.sendGif(gif, null, collected);
        collected.await();
        assertFalse(collected.failed);
        assertTrue(Gifs.favourites(me.jid).containsKey(gif.id));
        assertTrue(GifSettingsStore.getInstance().isFavoriteGif(gif));

        Answer found = new Answer();
        gifs.fetchThemeGifs(gif.themes.get(0), 20, 0, found);
        found.await();
        assertEquals(gif.id, ((JSONObject) found.value).getJSONArray("gifs").getJSONObject(0).getLong("id"));

        Answer dropped = new Answer();
        gifs.deleteGif(gif, dropped);
        dropped.await();
        assertFalse(Gifs.favourites(me.jid).containsKey(gif.id));
        assertFalse(GifSettingsStore.getInstance().isFavoriteGif(gif));

        // an upload for me only is one of my GIFs at once, and no one else finds it by its theme
        QdGif mine = new QdGif(gif);
        mine.type = 2;
        mine.themes = gif.themes;
        Answer hidden = new Answer();
        gifs.uploadGif(mine, hidden);
        hidden.await();
        Answer listed = new Answer();
        gifs.fetchGifList(listed);
        listed.await();
        assertEquals(1, ((JSONObject) listed.value).getJSONArray("gifs").length());
        signIn("Other");
        Answer others = new Answer();
        gifs.fetchThemeGifs(gif.themes.get(0), 20, 0, others);
        others.await();
        assertEquals(1, ((JSONObject) others.value).getJSONArray("gifs").length());
    }
}
