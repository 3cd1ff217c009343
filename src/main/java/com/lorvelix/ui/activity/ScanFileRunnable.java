/*
 * Asks the media scanner to index one file path. Passing null MIME types leaves the scanner to
 * infer the type, and the result goes to ScanCompletedListener.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.media.MediaScannerConnection;

final class ScanFileRunnable implements Runnable{

    final Context context;
    final String info;

    ScanFileRunnable(Context context, String info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void run() {
        MediaScannerConnection.scanFile(context, new String[]{info}, null, new ScanCompletedListener(this));
    }
}
