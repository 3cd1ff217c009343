/*
 * Completion callback for a single-file media scan. It only logs the scanned path and the
 * resulting URI at error level under the ExternalStorage tag.
 */
package com.lorvelix.ui.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.lorvelix.utils.LogUtils;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener
{

    final ScanFileRunnable owner;

    ScanCompletedListener(ScanFileRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onScanCompleted(String path, Uri uri)
    {
        LogUtils.error("ExternalStorage", "Scanned " + path + ":");
        LogUtils.error("ExternalStorage", "-> uri=" + uri);
    }

}
