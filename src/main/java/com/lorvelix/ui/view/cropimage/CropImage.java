package com.lorvelix.ui.view.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a square out of a picture shown in a CropImageView: crop() puts the frame in the middle,
 * cropAndSave() cuts what the frame covers at a given size and saveToLocal() writes it as a PNG
 * into the picture's folder.
 */
public class CropImage {

    private final Context context;
    private final String folderPath;
    private final CropImageView cropView;
    private final Handler handler;
    private Bitmap bitmap;

    public CropImage(Context context, String folderPath, CropImageView cropView, Handler handler) {
        this.context = context;
        this.folderPath = folderPath;
        this.cropView = cropView;
        this.handler = handler;
    }

    /** Puts a centred square frame, four fifths of the picture's shorter side, over the picture. */
    public void crop(Bitmap bm) {
        bitmap = bm;
        int side = Math.min(bm.getWidth(), bm.getHeight()) * 4 / 5;
        float left = (bm.getWidth() - side) / 2f;
        float top = (bm.getHeight() - side) / 2f;
        cropView.setCropRect(new RectF(left, top, left + side, top + side));
    }

    /** What the frame covers, scaled to width x height; null before crop(). */
    public Bitmap cropAndSave(int width, int height) {
        RectF r = cropView.getCropRect();
        if (bitmap == null || r == null) {
            return null;
        }
        Rect src = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
        Bitmap cut = Bitmap.createBitmap(bitmap, src.left, src.top, src.width(), src.height());
        Bitmap result = Bitmap.createScaledBitmap(cut, width, height, true);
        if (cut != result && cut != bitmap) {
            cut.recycle();
        }
        return result;
    }

    /** Writes the bitmap as a PNG into the picture's folder; the path, or null when it fails. */
    public String saveToLocal(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        File file = new File(folderPath, "crop_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
