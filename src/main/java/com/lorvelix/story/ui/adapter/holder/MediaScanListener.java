/*
 * Callback for the media scan started by SelfStoryViewHolder.saveToGallery; when a scan completes
 * it only logs the scanned path and the URI the scan returned.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.lorvelix.utils.LogUtils;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final SelfStoryViewHolder holder;

    MediaScanListener(SelfStoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        LogUtils.error("ExternalStorage", "Scanned " + path + ":");
        LogUtils.error("ExternalStorage", "-> uri=" + uri);
    }
}
