package com.baidu.music.onlinedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.baidu.music.model.AlbumList;
import com.baidu.music.model.Music;
import com.baidu.music.model.MusicFile;
import com.baidu.music.model.SearchResult;
import com.baidu.music.model.SearchSuggestion;
import com.lorvelix.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import standin.CampusServer;

/**
 * The SDK calls of the background-music feature (search, then song details and file) against the music API stand-in,
 * and the rules they rest on: parameter checks, server error mapping and the result cache.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicApiTest extends AppTestBase {
    private Context context;
    private CampusServer server;

    @Before
    public void setUp() {
        server = CampusServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    private SearchResult searchAsync(String keyword) throws Exception {
        final AtomicReference<SearchResult> got = new AtomicReference<>();
        OnlineManagerEngine.getInstance(context).getSearchManager(context).searchMusicAsync(keyword, 1, 20,
                new SearchManager.SearchListener() {
                    public void onSearchMusic(SearchResult result) {
                        got.set(result);
                    }

                    public void onSearchArtistAvatar(String avatarUrl) {
                    }

                    public void onSearchAlbumPicture(String imgUrl) {
                    }

                    public void onSearchLyric(String lyricUrl) {
                    }

                    public void onGetSearchSuggestion(SearchSuggestion res) {
                    }
                });
        awaitTrue(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void searchThenSongDetailsGiveAPlayableFile() throws Exception {
        SearchResult result = searchAsync("lena park");
        assertNotNull(result);
        assertEquals(2, result.getItems().size());
        assertEquals("Lena Park", result.mArtist.mName);

        Music hit = result.getItems().get(0);
        Music music = MusicManager.getInstance(context).getMusicSync(Long.parseLong(hit.mId), 1, "128");
        assertEquals(50000, music.getErrorCode());
        assertEquals("Summer Wind", music.mTitle);
        MusicFile file = music.getItems().get(0);
        assertEquals("wav", file.mFileExt);
        byte[] head = new byte[4];
        try (InputStream in = new URL(file.mFileLink).openStream()) {
            assertEquals(4, in.read(head));
        }
        assertEquals("RIFF", new String(head, "US-ASCII"));
    }

    @Test
    public void anArtistsAlbumsAreListed() {
        AlbumList albums = ArtistManager.getArtistManagerInstance(context).getArtistAlbumListSync(context, 1002, 1, 10);
        assertEquals(1, albums.getItems().size());
        assertEquals("Dorm Tapes", albums.getItems().get(0).mTitle);
        assertEquals("The Quads", albums.getItems().get(0).mArtist);
    }

    @Test
    public void badParametersAndUnknownSongsGiveTheSdkCodes() {
        SearchManager search = OnlineManagerEngine.getInstance(context).getSearchManager(context);
        int before = server.router.log.size();
        assertEquals(-904, search.searchMusic("", 1, 20).getErrorCode());
        assertEquals(-904, MusicManager.getInstance(context).getMusicSync(0, 1, "128").getErrorCode());
        assertEquals(before, server.router.log.size());

        // The server's 22005 (bad parameter) becomes the SDK's -904; its own code stays readable.
        Music unknown = MusicManager.getInstance(context).getMusicSync(424242, 1, "128");
        assertEquals(-904, unknown.getErrorCode());
        assertEquals(22005, unknown.getError());
    }

    private int searches() {
        int n = 0;
        synchronized (server.router.log) {
            for (standin.http.Request r : server.router.log) {
                n += r.path.endsWith("/search/common") ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void aRepeatedSearchComesFromTheCache() {
        SearchManager search = OnlineManagerEngine.getInstance(context).getSearchManager(context);
        SearchResult first = search.searchMusic("quads", 1, 10);
        int requests = searches();
        SearchResult again = search.searchMusic("quads", 1, 10);
        assertEquals(requests, searches());
        assertTrue(first == again);
        assertEquals(2, again.getItems().size());
        // Other parameters are another key.
        search.searchMusic("quads", 2, 10);
        assertEquals(requests + 1, searches());
    }

    @Test
    public void aBehaviourLogNamesTheUserOnce() throws Exception {
        int before = server.router.log.size();
        com.baidu.music.log.OnlineDataLog.createInstance(context).sendBehaviourLog();
        awaitTrue(() -> server.router.log.size() > before);
        standin.http.Request sent = server.router.log.get(before);
        assertTrue(sent.path.endsWith("/v.gif"));
        // No one is signed in to the music SDK: the pair is there, empty.
        assertEquals("", sent.param("luid"));
    }

    @Test
    public void offlineLogsKeepAtMostTwentyRows() {
        com.baidu.music.log.LogHelper log = com.baidu.music.log.LogHelper.createInstance(context);
        String url = log.getCommonUrl() + "&skey=quads&" + log.getAction(8);
        for (int i = 0; i < 20; i++) {
            assertTrue(log.writeUrltoDb(8, url));
        }
        assertEquals(false, log.writeUrltoDb(8, url));
    }
}
