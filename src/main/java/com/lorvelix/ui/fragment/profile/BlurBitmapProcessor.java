/*
 * Image-loader bitmap processor that replaces each bitmap it is given with the result of
 * BlurUtils.blur(bitmap, 5, false).
 */
package com.lorvelix.ui.fragment.profile;

import android.graphics.Bitmap;

import com.lorvelix.utils.BlurUtils;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class BlurBitmapProcessor implements BitmapProcessor {
    final ProfileStoryFragment fragment;

    BlurBitmapProcessor(ProfileStoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return BlurUtils.blur(bitmap, 5, false);
    }
}
