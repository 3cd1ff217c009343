/*
 * Receives the media scanner's completion callback for a scanned file. It only logs the scanned
 * path and the resulting content URI at error level, and changes no fragment state.
 */
package com.lorvelix.story.ui.frament;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.lorvelix.utils.LogUtils;

class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final StoryFinalFragment fragment;

    MediaScanCompletedListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        LogUtils.error("ExternalStorage", "Scanned " + path + ":");
        // The uri can be null when the scan fails, and the log then shows null.
        LogUtils.error("ExternalStorage", "-> uri=" + uri);
    }
}
