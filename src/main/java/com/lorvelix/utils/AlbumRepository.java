package com.lorvelix.utils;

import android.database.Cursor;
import android.provider.MediaStore;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.entity.LocalAlbum;
import com.lorvelix.model.AlbumBucket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's pictures from the media store, grouped into albums (buckets) in the order of their
 * newest picture. The list is read once and kept until a caller asks for a fresh read.
 */
public class AlbumRepository {

    private static AlbumRepository instance;

    private List<AlbumBucket> buckets;

    public static synchronized AlbumRepository getInstance() {
        if (instance == null) {
            instance = new AlbumRepository();
        }
        return instance;
    }

    public synchronized List<AlbumBucket> getBucketList(boolean refresh) {
        if (buckets == null || refresh) {
            buckets = load();
        }
        return buckets;
    }

    /** A copy of the albums, for a caller that adds its own entries. */
    public List<AlbumBucket> getAlbumBuckets(boolean refresh) {
        return new ArrayList<AlbumBucket>(getBucketList(refresh));
    }

    public List<AlbumBucket> getBuckets(boolean refresh) {
        return getBucketList(refresh);
    }

    private List<AlbumBucket> load() {
        Map<String, AlbumBucket> map = new LinkedHashMap<String, AlbumBucket>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = QDApplication.getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    LocalAlbum album = new LocalAlbum();
                    album.path = cursor.getString(0);
                    album.rotate = cursor.getString(2);
                    String name = cursor.getString(1);
                    AlbumBucket bucket = map.get(name);
                    if (bucket == null) {
                        bucket = new AlbumBucket();
                        bucket.bucketName = name;
                        bucket.items = new ArrayList<LocalAlbum>();
                        map.put(name, bucket);
                    }
                    bucket.items.add(album);
                    bucket.count = bucket.items.size();
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<AlbumBucket>(map.values());
    }
}
