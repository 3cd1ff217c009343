package org.wysaid.i;

import android.graphics.Bitmap;
import android.media.FaceDetector;

/**
 * Finds faces in a bitmap with android.media.FaceDetector.
 */
public class b_2 {

    public static final int MAX_FACES = 4;

    /** a is the number of faces found, b the faces (the first a of them are set). */
    public static class a_2 {
        public int a;
        public FaceDetector.Face[] b;
    }

    public static a_2 a(Bitmap bmp) {
        a_2 ret = new a_2();
        ret.b = new FaceDetector.Face[MAX_FACES];
        if (bmp == null || bmp.isRecycled()) {
            return ret;
        }
        // The detector takes RGB_565 bitmaps of even width.
        int w = bmp.getWidth() & ~1;
        Bitmap src = bmp.getConfig() == Bitmap.Config.RGB_565 && w == bmp.getWidth() ? bmp
                : Bitmap.createBitmap(bmp, 0, 0, w, bmp.getHeight()).copy(Bitmap.Config.RGB_565, false);
        try {
            ret.a = new FaceDetector(w, src.getHeight(), MAX_FACES).findFaces(src, ret.b);
        } catch (RuntimeException e) {
            ret.a = 0;
        }
        if (src != bmp) {
            src.recycle();
        }
        return ret;
    }
}
