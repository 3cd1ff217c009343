package com.lorvelix.ui.view.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows local pictures in image views: the thumbnail file when there is one, else the picture
 * itself decoded on a worker thread at thumbnail size (or screen size), kept in a memory cache.
 * A view that was handed another picture meanwhile is left alone.
 */
public class ImageDisplayer {

    private static final int THUMB_SIZE = 256;
    private static ImageDisplayer instance;

    private final int screenSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageDisplayer(Context context) {
        screenSize = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
    }

    public static synchronized ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDisplayer(context.getApplicationContext());
        }
        return instance;
    }

    public void displayBmp(ImageView iv, String thumbPath, String sourcePath) {
        displayBmp(iv, thumbPath, sourcePath, true);
    }

    /** With thumb false the picture is decoded at screen size instead of thumbnail size. */
    public void displayBmp(final ImageView iv, String thumbPath, String sourcePath, boolean thumb) {
        final String path = !TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists() ? thumbPath : sourcePath;
        if (TextUtils.isEmpty(path)) {
            iv.setImageBitmap(null);
            return;
        }
        final int size = thumb ? THUMB_SIZE : screenSize;
        final String key = path + "#" + size;
        iv.setTag(key);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            iv.setImageBitmap(cached);
            return;
        }
        iv.setImageBitmap(null);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bm = decode(path, size);
                if (bm != null) {
                    cache.put(key, bm);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(iv.getTag())) {
                            iv.setImageBitmap(bm);
                        }
                    }
                });
            }
        });
    }

    static Bitmap decode(String path, int size) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= size || opts.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
