package com.lorvelix.image.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Directories of the GIF loader's disk cache.
 */
public class StorageUtils {

    /** The app's external cache directory when preferred and mounted, else its internal one. */
    public static File getStorageDirectory(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }

    /** The directory of the unlimited disk cache. */
    public static File getCacheDirectory(Context context) {
        return subDirectory(context, "gif-cache");
    }

    /** The directory of the size-limited (LRU) disk cache. */
    public static File getLruCacheDirectory(Context context) {
        return subDirectory(context, "gif-lru-cache");
    }

    private static File subDirectory(Context context, String name) {
        File root = getStorageDirectory(context, true);
        File dir = new File(root, name);
        return dir.isDirectory() || dir.mkdirs() ? dir : root;
    }
}
