/*
 * Stand-in for the music open API that the embedded music SDK (com.baidu.music managers) calls: search,
 * suggestion, song info and bitrates, charts, tags, playlists, scenes, artists and their albums,
 * favourites, lyric/picture search and the song files, answered from standin.data.MusicCatalogue.
 * The SDK reaches it through the "baidu.music.api" setting that CampusServer.start() sets (base .../music-api).
 */
package standin.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.data.MusicCatalogue;
import standin.data.MusicCatalogue.Song;

public final class MusicApiRoutes implements Routes {
    private static final String API = "music-api/rest/2.0/music/";
    private static final int OK = 22000;
    /** The API's code for a bad parameter. */
    private static final int BAD_PARAM = 22005;

    private final MusicCatalogue cat = MusicCatalogue.get();

    @Override
    public void register(Router router) {
        router.on("GET", API + "search/common", this::search);
        router.on("GET", API + "search/suggestion", r -> {
            List<Object> songs = new ArrayList<>();
            for (Song s : cat.search(r.param("query") == null ? "" : r.param("query"))) {
                songs.add(songInfo(s));
            }
            return ok().with("song", songs).reply();
        });
        for (String info : new String[] {"getInfos", "down", "baseInfo", "higherInfo"}) {
            router.on("GET", API + "song/" + info, r -> songInfoReply(r, info.equals("higherInfo") ? "1000" : r.param("bit")));
        }
        router.on("GET", API + "song/songBitrate", r -> {
            Song s = songOf(r);
            if (s == null) {
                return error(BAD_PARAM);
            }
            List<Object> files = new ArrayList<>();
            for (String b : MusicCatalogue.BITRATES) {
                files.add(file(r, s, b));
            }
            return ok().with("songinfo", songInfo(s)).with("bitrate", files).reply();
        });
        router.on("GET", API + "song/getSmartSongList", r -> {
            List<Object> list = new ArrayList<>();
            for (Song s : cat.all()) {
                if (!String.valueOf(s.id).equals(r.param("song_id"))) {
                    list.add(songInfo(s));
                }
            }
            return ok().with("result", new Json().with("count", list.size()).with("list", list)).reply();
        });
        router.on("GET", API + "billboard/catalog", r -> {
            List<Object> bills = new ArrayList<>();
            bills.add(new Json().with("type", "1").with("name", "New songs"));
            bills.add(new Json().with("type", "2").with("name", "Hot songs"));
            return ok().with("bill_list", bills).reply();
        });
        router.on("GET", API + "billboard/billlist", r -> {
            List<Song> songs = cat.all();
            if ("1".equals(r.param("type"))) {
                java.util.Collections.reverse(songs);
            }
            return page(r, songs).with("billboard", new Json().with("billboard_type", r.param("type"))).reply();
        });
        router.on("GET", API + "tag/catalog", r -> {
            List<Object> tags = new ArrayList<>();
            for (String t : tags()) {
                tags.add(new Json().with("tag", t).with("title", t));
            }
            return ok().with("taglist", tags).reply();
        });
        router.on("GET", API + "tag/songlist", r -> {
            List<Song> hits = new ArrayList<>();
            for (Song s : cat.all()) {
                if (s.tag.equals(r.param("tagname"))) {
                    hits.add(s);
                }
            }
            Json page = page(r, hits);
            return ok().with("taginfo", new Json().with("count", hits.size()).with("songlist", page.get("song_list")))
                    .reply();
        });
        router.on("GET", API + "officialdiy/getGeDanCategory", r -> ok().with("tag", tags().get(0)).with("title",
                tags().get(0)).reply());
        router.on("GET", API + "officialdiy/getGeDanList", r -> {
            List<Object> content = new ArrayList<>();
            for (String t : tags()) {
                if (r.param("tag") == null || r.param("tag").equals(t)) {
                    content.add(new Json().with("listid", t).with("title", t));
                }
            }
            return ok().with("result", new Json().with("total", content.size()).with("havemore", 0)
                    .with("content", content)).reply();
        });
        router.on("GET", API + "officialdiy/getGeDanInfo", r -> {
            List<Object> content = new ArrayList<>();
            for (Song s : cat.all()) {
                if (s.tag.equals(r.param("listid"))) {
                    content.add(songInfo(s));
                }
            }
            return ok().with("result", new Json().with("listid", r.param("listid")).with("title", r.param("listid"))
                    .with("content", content)).reply();
        });
        router.on("GET", API + "scene/getCategorySceneList", r -> {
            List<Object> scenes = new ArrayList<>();
            for (String t : tags()) {
                scenes.add(new Json().with("scene_id", t).with("scene_name", t));
            }
            return ok().with("scene_list", scenes).reply();
        });
        router.on("GET", API + "artist/info", r -> {
            for (Song s : cat.all()) {
                if (String.valueOf(s.artistId).equals(r.param("artistid"))) {
                    return ok().with("artist_id", String.valueOf(s.artistId)).with("name", s.author).reply();
                }
            }
            return error(BAD_PARAM);
        });
        router.on("GET", API + "artist/songlist", r -> {
            List<Song> hits = new ArrayList<>();
            for (Song s : cat.all()) {
                if (String.valueOf(s.artistId).equals(r.param("artistid"))) {
                    hits.add(s);
                }
            }
            return page(r, hits).reply();
        });
        // An artist's albums, in catalogue order, each numbered by its place among all albums.
        router.on("GET", API + "artist/albumlist", r -> {
            List<String> albums = new ArrayList<>();
            List<Object> mine = new ArrayList<>();
            for (Song s : cat.all()) {
                if (!albums.contains(s.album)) {
                    albums.add(s.album);
                    if (String.valueOf(s.artistId).equals(r.param("artistid"))) {
                        mine.add(new Json().with("album_id", String.valueOf(albums.size())).with("title", s.album)
                                .with("author", s.author));
                    }
                }
            }
            int pageNo = Math.max(1, (int) parse(r.param("page_no")));
            int size = r.param("page_size") == null ? mine.size() : (int) parse(r.param("page_size"));
            return ok().with("albumlist", mine.subList(Math.min(mine.size(), (pageNo - 1) * size),
                    Math.min(mine.size(), pageNo * size))).reply();
        });
        router.on("GET", API + "artist/artistlist", r -> {
            Map<Long, Object> artists = new LinkedHashMap<>();
            for (Song s : cat.all()) {
                artists.put(s.artistId, new Json().with("artist_id", String.valueOf(s.artistId)).with("name", s.author));
            }
            return ok().with("artist", new ArrayList<>(artists.values())).reply();
        });
        router.on("GET", API + "search/photo", r -> {
            List<Song> hits = cat.search(r.param("query") == null ? "" : r.param("query"));
            return hits.isEmpty() ? error(BAD_PARAM)
                    : ok().with("url", base(r) + "pic/" + hits.get(0).id + ".png").reply();
        });
        router.on("GET", API + "favorite/addSongFavorite", r -> {
            List<Long> fav = cat.favourites(user(r));
            Song s = cat.song(parse(r.param("songId")));
            if (s == null) {
                return error(BAD_PARAM);
            }
            if (!fav.contains(s.id)) {
                fav.add(s.id);
            }
            return ok().reply();
        });
        router.on("GET", API + "favorite/delSongFavorite", r -> {
            boolean removed = cat.favourites(user(r)).remove(Long.valueOf(parse(r.param("songId"))));
            return removed ? ok().reply() : error(BAD_PARAM);
        });
        router.on("GET", API + "favorite/isFavorite", r -> ok().with("isFavorite",
                cat.favourites(user(r)).contains(parse(r.param("songId"))) ? 1 : 0).reply());
        router.on("GET", API + "favorite/getFavoriteSong", r -> {
            List<Song> fav = new ArrayList<>();
            for (Long id : cat.favourites(user(r))) {
                fav.add(cat.song(id));
            }
            return page(r, fav).reply();
        });
        router.on("GET", API + "favorite/addList", r -> r.param("title") == null ? error(BAD_PARAM)
                : ok().with("id", cat.addList(r.param("title"))).reply());
        router.on("GET", API + "favorite/addListSong", r -> {
            List<Long> list = cat.listSongs(r.param("listId"));
            if (list == null) {
                return error(BAD_PARAM);
            }
            for (String id : String.valueOf(r.param("songIds")).split(",")) {
                if (cat.song(parse(id)) != null && !list.contains(parse(id))) {
                    list.add(parse(id));
                }
            }
            return ok().reply();
        });
        router.on("GET", "music-api/file/{id}/{bit}", r -> {
            Song s = cat.song(parse(r.vars.get("id")));
            return s == null ? Reply.json(404, "{}")
                    : Reply.bytes("audio/x-wav", MusicCatalogue.wav(s, (int) parse(r.vars.get("bit"))));
        });
        router.on("GET", "music-api/v.gif", r -> Reply.bytes("image/gif", new byte[0]));
        router.on("GET", "music-api/maamonitor/v.gif", r -> Reply.bytes("image/gif", new byte[0]));
    }

    private Reply search(Request r) {
        String query = r.param("query");
        int pageNo = (int) parse(r.param("page_no"));
        int size = (int) parse(r.param("page_size"));
        if (query == null || query.trim().isEmpty() || size <= 0) {
            return error(BAD_PARAM);
        }
        List<Song> hits = cat.search(query);
        Json reply = page(r, hits).with("query", query).with("pages", new Json().with("total", String.valueOf(hits.size())));
        if (!hits.isEmpty()) {
            Song first = hits.get(0);
            reply.with("artist", new Json().with("artist_id", String.valueOf(first.artistId)).with("name", first.author));
        }
        return reply.reply();
    }

    private Reply songInfoReply(Request r, String bit) {
        Song s = songOf(r);
        if (s == null) {
            return error(BAD_PARAM);
        }
        return ok().with("songinfo", songInfo(s)).with("bitrate", file(r, s, bit == null ? "128" : bit)).reply();
    }

    /** The page of songs that page_no (from 1) and page_size ask for, as "song_list". */
    private Json page(Request r, List<Song> songs) {
        int pageNo = Math.max(1, (int) parse(r.param("page_no")));
        int size = r.param("page_size") == null ? songs.size() : (int) parse(r.param("page_size"));
        List<Object> list = new ArrayList<>();
        for (int i = (pageNo - 1) * size; i < Math.min(songs.size(), pageNo * size); i++) {
            list.add(songInfo(songs.get(i)));
        }
        return ok().with("songnums", String.valueOf(songs.size())).with("song_list", list);
    }

    private Json songInfo(Song s) {
        return new Json().with("song_id", String.valueOf(s.id)).with("title", s.title).with("author", s.author)
                .with("artist_id", String.valueOf(s.artistId)).with("album_title", s.album)
                .with("resource_type", "0").with("copy_type", "1");
    }

    private Json file(Request r, Song s, String bit) {
        return new Json().with("file_link", base(r) + "file/" + s.id + "/" + bit).with("file_extension", "wav")
                .with("file_size", String.valueOf(MusicCatalogue.wav(s, (int) parse(bit)).length))
                .with("file_bitrate", bit).with("file_duration", String.valueOf(s.seconds));
    }

    private List<String> tags() {
        List<String> tags = new ArrayList<>();
        for (Song s : cat.all()) {
            if (!tags.contains(s.tag)) {
                tags.add(s.tag);
            }
        }
        return tags;
    }

    private Song songOf(Request r) {
        return cat.song(parse(r.param("songid")));
    }

    private static String user(Request r) {
        return r.param("access_token") == null ? "" : r.param("access_token");
    }

    private static String base(Request r) {
        return "http://" + r.header("Host") + "/music-api/";
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Json ok() {
        return new Json().with("error_code", OK);
    }

    private static Reply error(int code) {
        return new Json().with("error_code", code).with("error_message", "bad param").reply();
    }

    /** A JSON object under construction. */
    private static final class Json extends LinkedHashMap<String, Object> {
        Json with(String key, Object value) {
            put(key, value);
            return this;
        }

        Reply reply() {
            return Reply.json(this);
        }
    }
}
