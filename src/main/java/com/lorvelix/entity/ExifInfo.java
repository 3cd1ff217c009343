/*
 * Reads an image file's EXIF orientation tag and reduces it to a rotation of 0, 90, 180 or 270
 * degrees plus a horizontal-flip flag. defineExifOrientation does the reading; the constructors
 * only store the values, the no-arg one meaning no rotation and no flip.
 */
package com.lorvelix.entity;

import android.media.ExifInterface;

import com.lorvelix.utils.LogUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.IOException;

/**
 * Image EXIF data
 */
public class ExifInfo {

    private static final String TAG = ExifInfo.class.getSimpleName();
    public final int rotation;
    public final boolean flipHorizontal;

    public ExifInfo() {
        this.rotation = 0;
        this.flipHorizontal = false;
    }

    public ExifInfo(int rotation, boolean flip) {
        this.rotation = rotation;
        this.flipHorizontal = flip;
    }

    public static ExifInfo defineExifOrientation(String imageUri) {
        // A null path yields null rather than a default ExifInfo, so callers must check the
        // result.
        if (imageUri == null) {
            LogUtils.log(TAG, "imageUri:" + imageUri);
            return null;
        }
        
        int rotation = 0;
        boolean flip = false;
        try {
            // The string is opened as a file path; a read failure jumps to the catch and leaves
            // rotation 0 and flip false.
            ExifInterface exif = new ExifInterface(imageUri);
            // A missing tag reads as ORIENTATION_NORMAL, giving no rotation and no flip.
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    flip = true;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                // No break here: a vertical flip falls through and ends as flip plus 180 degrees.
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    flip = true;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    // Also falls through, giving flip plus 270 degrees.
                    flip = true;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                // Transverse sets flip with 90 degrees directly; any value not listed keeps the
                // defaults.
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    flip = true;
                    rotation = 90;
                    break;
            }
        } catch (IOException e) {
            L.w("Can't read EXIF tags from file [%s]", imageUri);
        }
        LogUtils.log(TAG, "rotation:" + rotation + ",flip:" + flip);
        return new ExifInfo(rotation, flip);
    }
}
