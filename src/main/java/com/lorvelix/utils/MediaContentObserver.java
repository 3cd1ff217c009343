package com.lorvelix.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

/**
 * Watches the picture store while a snap shows: a new picture whose path names it a screenshot,
 * added in the last ten seconds, sends message 272 to the handler.
 */
public class MediaContentObserver extends ContentObserver {

    private final Context context;
    private final Handler handler;

    public MediaContentObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                long added = cursor.getLong(1);
                if (isScreenshot(path, added, System.currentTimeMillis() / 1000)) {
                    handler.sendEmptyMessage(272);
                }
            }
        } catch (Exception e) {
            LogUtils.log("MediaContentObserver", "query failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static boolean isScreenshot(String path, long addedSeconds, long nowSeconds) {
        return path != null && path.toLowerCase().contains("screenshot") && Math.abs(nowSeconds - addedSeconds) <= 10;
    }
}
