/*
 * Supplies images to the native filter library. loadImage decodes the named file from the asset
 * folder filter/fpng/ and returns null when opening or decoding fails. loadImageOK frees each
 * bitmap once the library hands it back.
 */
package com.lorvelix.utils.bitmap;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lorvelix.campus.QDApplication;

import java.io.IOException;
import java.io.InputStream;

import org.wysaid.nativePort.CGENativeLibrary;

final class ImageLoadCallback implements CGENativeLibrary.LoadImageCallback {
    @Override
    public Bitmap loadImage(String name, Object arg) {
        Log.i("wysaid", "正在加载图片: " + name);

        AssetManager am = QDApplication.getContext().getAssets();
        InputStream is = null;
        try {
            is = am.open("filter/fpng/" + name);
            try {
                return BitmapFactory.decodeStream(is);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void loadImageOK(Bitmap bmp, Object arg) {
        // The bitmap is recycled here, so nothing may use it after the library returns it.
        bmp.recycle();
    }
}
