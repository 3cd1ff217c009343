/*
 * Image-loader processor that turns each bitmap it is given by 90 degrees with ImageUtils.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;

import com.lorvelix.utils.bitmap.ImageUtils;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class RotateBitmapProcessor implements BitmapProcessor {

    final PickerAlbumActivity owner;

    RotateBitmapProcessor(PickerAlbumActivity owner) {
        this.owner = owner;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        try {
            // Any exception falls through to returning the unrotated input.
            bitmap = ImageUtils.rotateBitmap(bitmap, 90.0F);
        } catch (Exception e) {
            // keep the original bitmap if rotation fails
        }
        return bitmap;
    }
}
