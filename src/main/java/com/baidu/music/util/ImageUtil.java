package com.baidu.music.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /** revise mode: scale to fit inside the box, keeping the aspect ratio. */
    public static final int MODE_FIT = 0;

    /**
     * Scales the bitmap toward dstWidth x dstHeight: MODE_FIT keeps the aspect ratio inside the box, any other mode
     * stretches to the box. With minimumRevise it is never enlarged; without force a bitmap that already fits is
     * returned as it is. newMemory has no effect: a scaled bitmap is always new.
     */
    public static Bitmap revise(Bitmap bmp, int dstWidth, int dstHeight, int mode, boolean minimumRevise,
            boolean force, boolean newMemory) {
        if (bmp == null || bmp.isRecycled() || dstWidth <= 0 || dstHeight <= 0) {
            return bmp;
        }
        int w = bmp.getWidth(), h = bmp.getHeight();
        if (!force && w <= dstWidth && h <= dstHeight) {
            return bmp;
        }
        float sx = (float) dstWidth / w, sy = (float) dstHeight / h;
        if (mode == MODE_FIT) {
            sx = sy = Math.min(sx, sy);
        }
        if (minimumRevise && sx >= 1f && sy >= 1f) {
            return bmp;
        }
        return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(w * sx)), Math.max(1, Math.round(h * sy)), true);
    }

    public static Bitmap copy(Bitmap bmp) {
        return bmp == null ? null : bmp.copy(bmp.getConfig(), true);
    }

    /**
     * Writes the bitmap as JPEG of the given quality, or PNG when png is true.
     */
    public static boolean writeToFile(Bitmap bmp, String path, int quality, boolean png) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bmp.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            LogUtil.e("ImageUtil", "writeToFile " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void clear(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }
}
