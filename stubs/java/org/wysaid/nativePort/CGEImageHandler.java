/*
 * Stand-in for the native CGE image handler, which can't be had here: it keeps the image and the
 * filter config it is given, and its result is the image with the filter applied by the
 * CGENativeLibrary stand-in (unchanged pixels). It draws nothing.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGEImageHandler {

    Bitmap image;
    String filterConfig;
    float intensity = 1.0f;

    public boolean initWithBitmap(Bitmap bmp) {
        image = bmp;
        return bmp != null;
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float value) {
        intensity = value;
    }

    public Bitmap getResultBitmap() {
        if (image == null || image.isRecycled()) {
            return null;
        }
        return CGENativeLibrary.filterImage_MultipleEffects(image, filterConfig, intensity);
    }

    public void drawResult() {
    }

    public void release() {
        image = null;
    }
}
