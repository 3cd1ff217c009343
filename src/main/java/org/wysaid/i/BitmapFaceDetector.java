package org.wysaid.i;

import android.graphics.Bitmap;
import android.media.FaceDetector;

/**
 * Finds faces in a bitmap with android.media.FaceDetector.
 */
public class BitmapFaceDetector {

    public static final int MAX_FACES = 4;

    /** faceCount is the number of faces found, faces the faces (the first faceCount of them are set). */
    public static class Result {
        public int faceCount;
        public FaceDetector.Face[] faces;
    }

    public static Result findFaces(Bitmap bmp) {
        Result ret = new Result();
        ret.faces = new FaceDetector.Face[MAX_FACES];
        if (bmp == null || bmp.isRecycled()) {
            return ret;
        }
        // The detector takes RGB_565 bitmaps of even width.
        int w = bmp.getWidth() & ~1;
        Bitmap src = bmp.getConfig() == Bitmap.Config.RGB_565 && w == bmp.getWidth() ? bmp
                : Bitmap.createBitmap(bmp, 0, 0, w, bmp.getHeight()).copy(Bitmap.Config.RGB_565, false);
        try {
            ret.faceCount = new FaceDetector(w, src.getHeight(), MAX_FACES).findFaces(src, ret.faces);
        } catch (RuntimeException e) {
            ret.faceCount = 0;
        }
        if (src != bmp) {
            src.recycle();
        }
        return ret;
    }
}
