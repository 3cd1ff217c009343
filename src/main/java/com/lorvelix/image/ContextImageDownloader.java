package com.lorvelix.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches images for the app's loaders from the network, files, content, assets and drawables of
 * the given context.
 */
public class ContextImageDownloader extends BaseImageDownloader {

    /** The key prefix of a private campus file (a message or album picture) before its storage URL. */
    private static final String PRIVATE_PREFIX = "qd_platform_pri_";

    public ContextImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        if (imageUri.startsWith(PRIVATE_PREFIX)) {
            return getStream(imageUri.substring(PRIVATE_PREFIX.length()), extra);
        }
        return super.getStreamFromOtherSource(imageUri, extra);
    }
}
