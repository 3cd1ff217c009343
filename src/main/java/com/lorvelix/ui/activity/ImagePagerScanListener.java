package com.lorvelix.ui.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.lorvelix.utils.LogUtils;

/**
 * Logs the media scan of a GIF saved to the album.
 */
class ImagePagerScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final ImagePagerActivity.SaveGifTask task;

    ImagePagerScanListener(ImagePagerActivity.SaveGifTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        LogUtils.log("ImagePagerActivity", "Scanned " + path + " -> uri=" + uri);
    }
}
