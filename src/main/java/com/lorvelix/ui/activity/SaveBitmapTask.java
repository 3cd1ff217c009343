/*
 * Writes a bitmap to the image directory as a JPEG on a pool thread. Then, in onPostRun, it
 * dismisses the progress dialog and, on success, returns the path to the caller.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveBitmapTask extends ThreadPoolJob {

    final UGCSelectActivity activity;
    final String fileName;
    final Bitmap bitmap;
    /**
     * Set only after the write and close succeed. It is volatile so the value written in run is
     * visible to the thread that runs onPostRun.
     */
    private volatile boolean saved;

    SaveBitmapTask(UGCSelectActivity activity, String fileName, Bitmap bitmap) {
        this.activity = activity;
        this.fileName = fileName;
        this.bitmap = bitmap;
    }

    @Override
    protected void run() {
        try {
            FileOutputStream fos = new FileOutputStream(FileUtils.getImageDir() + fileName);
            try {
                ByteArrayOutputStream arr = new ByteArrayOutputStream();
                // The bitmap is compressed at quality 100 into memory first, then written to the
                // file in one call.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, arr);
                fos.write(arr.toByteArray());
            } finally {
                // Closing in finally releases the file even when compress or write throws, and
                // saved stays false then.
                fos.close();
            }
            saved = true;
        } catch (FileNotFoundException e) {
            // Failures are only logged, leaving saved false.
            LogUtils.log(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            LogUtils.log(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    @Override
    protected void onPostRun() {
        // A finished activity gets neither the dialog dismissal nor a result.
        if (!activity.finished) {
            activity.dismissProgressDialog();
            Intent it = new Intent();
            it.putExtra("path", FileUtils.getImageDir() + fileName);
            // Only mode 13 returns the path as result code 13 and closes, and only once the file
            // was saved; otherwise the dialog is just dropped.
            if (activity.mode == 13 && saved) {
                activity.setResult(13, it);
                activity.finish();
            }
        }
    }

}
