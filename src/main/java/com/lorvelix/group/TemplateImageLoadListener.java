/*
 * Runs after a template layout's background image finishes loading. It finds that image's file in
 * a disk cache, decodes a sampled bitmap from the file into the image view, and then posts a task
 * on the container that captures the container as an image and detaches it. If neither cache holds
 * the file, nothing more happens and the layout callback gets no result.
 */
package com.lorvelix.group;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.entity.TempClass;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

class TemplateImageLoadListener extends SimpleImageLoadingListener {
    final ShareManager owner;
    final TempClass.LayoutTemp layout;
    final ImageView imageView;
    final RelativeLayout container;
    final ViewGroup parent;
    final ShareManager.LayoutCallback callback;

    TemplateImageLoadListener(ShareManager mgr, TempClass.LayoutTemp layout, ImageView iv, RelativeLayout rl, ViewGroup parent, ShareManager.LayoutCallback cb) {
        owner = mgr;
        this.layout = layout;
        imageView = iv;
        container = rl;
        this.parent = parent;
        callback = cb;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The app's own URL loader cache is checked first and the universal image loader's cache
        // second; both are keyed by the background URL.
        File file = UrlImageLoader.sharedInstance().getDiskCache().get(layout.getBackground().getUrl());
        if (file == null || !file.exists()) {
            file = ImageLoader.getInstance().getDiskCache().get(layout.getBackground().getUrl());
        }

        if (file != null && file.exists()) {
            Bitmap original = ImageUtils.decodeSampledFile(file.getAbsolutePath());
            imageView.setImageBitmap(original);
            container.post(new TemplateRemoveTask(this));
        }
    }
}
