package com.lorvelix.campus.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lorvelix.entity.MusicInfo;

import java.util.ArrayList;

/**
 * Reads the device's music from the media store, optionally only the songs whose title or artist holds a text.
 */
public class MusicLibraryQuery {
    private final Context context;

    public MusicLibraryQuery(Context context) {
        this.context = context;
    }

    /**
     * Adds the music files (by title) to the list; an empty filter takes them all.
     */
    public void loadMusicList(ArrayList<MusicInfo> list, String filter) {
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        String[] args = null;
        if (filter != null && filter.length() > 0) {
            selection += " AND (" + MediaStore.Audio.Media.TITLE + " LIKE ? OR " + MediaStore.Audio.Media.ARTIST
                    + " LIKE ?)";
            args = new String[] {"%" + filter + "%", "%" + filter + "%"};
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATA},
                selection, args, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                MusicInfo info = new MusicInfo();
                info.setTitle(cursor.getString(0));
                info.setArtist(cursor.getString(1));
                info.setPath(cursor.getString(2));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
    }
}
