package com.lorvelix.testing;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The phone's media store for a test: picture rows (media) and their thumbnails, and songs (audio),
 * in a database, answering the pickers' queries with their own selection and order.
 */
public class TestMediaStore extends TestProvider {

    private SQLiteDatabase db;

    public static TestMediaStore install() {
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, datetaken INTEGER,"
                + " date_modified INTEGER, date_added INTEGER, bucket_display_name TEXT, orientation INTEGER)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, image_id INTEGER, _data TEXT)");
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, artist TEXT, is_music INTEGER)");
        return true;
    }

    /** Writes a PNG of the given size and adds it to the album; returns its path. */
    public String addPhoto(String album, String name, int width, int height, long taken) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), album);
        dir.mkdirs();
        return add(album, AppTestBase.png(new File(dir, name + ".png"), width, height), taken);
    }

    /** Adds a PNG file to the album, as taken at that time; returns its path. */
    public String add(String album, String path, long taken) {
        ContentValues row = new ContentValues();
        row.put("_data", path);
        row.put("mime_type", "image/png");
        row.put("datetaken", taken);
        row.put("date_modified", taken / 1000);
        row.put("bucket_display_name", album);
        row.put("orientation", 0);
        db.insert("media", null, row);
        return path;
    }

    /** Adds a one-pixel GIF file to the album; returns its path. */
    public String addGif(String album, String name, long added) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".gif");
        java.nio.file.Files.write(file.toPath(), GIF);
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("mime_type", "image/gif");
        row.put("date_added", added);
        row.put("bucket_display_name", album);
        db.insert("media", null, row);
        return file.getAbsolutePath();
    }

    /** Adds a music file to the phone's songs; returns its path. */
    public String addSong(String title, String artist, String path) {
        ContentValues row = new ContentValues();
        row.put("_data", path);
        row.put("title", title);
        row.put("artist", artist);
        row.put("is_music", 1);
        db.insert("audio", null, row);
        return path;
    }

    static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff,
            (byte) 0xff, (byte) 0xff, '!', (byte) 0xf9, 4, 0, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String table = uri.getPathSegments().contains("audio") ? "audio" : uri.getLastPathSegment();
        return db.query(table, projection, selection, args, null, null, order);
    }
}
