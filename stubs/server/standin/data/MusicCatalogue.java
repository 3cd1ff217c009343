/*
 * In-memory catalogue of the music API stand-in: songs with their artists, albums, tags and charts, and each
 * user's favourite songs and songlists. Song files are made on request: a WAV tone of the song's own pitch.
 */
package standin.data;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MusicCatalogue {

    public static final class Song {
        public final long id;
        public final String title;
        public final String author;
        public final long artistId;
        public final String album;
        public final String tag;
        public final int seconds;

        Song(long id, String title, String author, long artistId, String album, String tag, int seconds) {
            this.id = id;
            this.title = title;
            this.author = author;
            this.artistId = artistId;
            this.album = album;
            this.tag = tag;
            this.seconds = seconds;
        }
    }

    /** Bitrates every song is offered at ("1000" is lossless). */
    public static final String[] BITRATES = {"128", "192", "320", "1000"};

    private static final MusicCatalogue INSTANCE = new MusicCatalogue();

    private final Map<Long, Song> songs = new LinkedHashMap<>();
    /** The favourite song ids of each user token ("" for no token). */
    private final Map<String, List<Long>> favourites = new LinkedHashMap<>();
    /** Songlists by id: title and song ids. */
    private final Map<String, String> listTitles = new LinkedHashMap<>();
    private final Map<String, List<Long>> listSongs = new LinkedHashMap<>();

    private MusicCatalogue() {
        add(877578, "Summer Wind", "Lena Park", 1001, "Blue Hours", "pop", 40);
        add(877579, "Morning Train", "Lena Park", 1001, "Blue Hours", "pop", 35);
        add(877580, "Campus Lights", "The Quads", 1002, "Dorm Tapes", "rock", 30);
        add(877581, "Library Rain", "Mika Sato", 1003, "Quiet Rooms", "piano", 45);
        add(877582, "Night Bus", "The Quads", 1002, "Dorm Tapes", "rock", 25);
        add(877583, "Wind Chimes", "Mika Sato", 1003, "Quiet Rooms", "piano", 20);
    }

    private void add(long id, String title, String author, long artistId, String album, String tag, int seconds) {
        songs.put(id, new Song(id, title, author, artistId, album, tag, seconds));
    }

    public static MusicCatalogue get() {
        return INSTANCE;
    }

    public synchronized Song song(long id) {
        return songs.get(id);
    }

    public synchronized List<Song> all() {
        return new ArrayList<>(songs.values());
    }

    /** Songs whose title, author or album holds every word of the query (any case). */
    public synchronized List<Song> search(String query) {
        List<Song> out = new ArrayList<>();
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+|\\$+");
        for (Song s : songs.values()) {
            String text = (s.title + " " + s.author + " " + s.album).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all) {
                out.add(s);
            }
        }
        return out;
    }

    public synchronized List<Long> favourites(String user) {
        return favourites.computeIfAbsent(user, k -> new ArrayList<>());
    }

    public synchronized String addList(String title) {
        String id = String.valueOf(5000 + listTitles.size() + 1);
        listTitles.put(id, title);
        listSongs.put(id, new ArrayList<>());
        return id;
    }

    public synchronized List<Long> listSongs(String id) {
        return listSongs.get(id);
    }

    public synchronized Map<String, String> lists() {
        return new LinkedHashMap<>(listTitles);
    }

    /**
     * A mono 8 kHz 16-bit WAV of the song's length: a tone whose pitch comes from the song id, louder at higher
     * bitrates.
     */
    public static byte[] wav(Song song, int bitrate) {
        int rate = 8000;
        int n = rate * song.seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n * 2);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + n * 2);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, n * 2);
        double freq = 220 + song.id % 7 * 55;
        double amp = Math.min(30000, 8000 + bitrate * 20);
        for (int i = 0; i < n; i++) {
            double envelope = 0.5 + 0.5 * Math.sin(2 * Math.PI * i / rate);
            writeShort(out, (int) (amp * envelope * Math.sin(2 * Math.PI * freq * i / rate)));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        for (char c : s.toCharArray()) {
            out.write(c);
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        writeShort(out, v);
        writeShort(out, v >>> 16);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
    }
}
