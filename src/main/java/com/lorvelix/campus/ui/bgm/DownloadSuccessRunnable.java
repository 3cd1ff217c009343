/*
 * Runs on the UI thread after a hot-list download completes, and plays the file only if its track
 * is still the selected one.
 */
package com.lorvelix.campus.ui.bgm;

import com.lorvelix.utils.FileUtils;

class DownloadSuccessRunnable implements Runnable {
    final DownloadCallback callback;

    DownloadSuccessRunnable(DownloadCallback callback) {
        this.callback = callback;
    }

    public void run() {
        // If the selection was cleared or moved to another track, the row returns to idle instead
        // of playing; e.g. tapping track B during A's download leaves A idle. equals is called on
        // the selected model's musicId.
        if (this.callback.adapter.selectedModal == null || !this.callback.adapter.selectedModal.musicId.equals(this.callback.modal.musicId)) {
            this.callback.modal.state = 0;
            this.callback.adapter.notifyItemChanged(this.callback.position);
            return;
        }
        this.callback.modal.state = 2;
        this.callback.adapter.notifyItemChanged(this.callback.position);
        String fileName = FileUtils.getFileName(this.callback.modal.res);
        // The path is rebuilt the same way the click listeners build it, so it points at the file
        // just downloaded.
        this.callback.adapter.player.play(FileUtils.getDirPath(2) + fileName, new PlaybackFinishedListener(this));
    }
}
