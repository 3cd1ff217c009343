/*
 * Runs once a download finishes. It plays the file only if its item is still the adapter's
 * selected one; otherwise it resets the item to state 0 and redraws that row.
 */
package com.lorvelix.campus.ui.bgm;

import com.lorvelix.utils.FileUtils;

class PlayAfterDownloadRunnable implements Runnable {

    final BgmMyDownloadCallback parent;
    PlayAfterDownloadRunnable(BgmMyDownloadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.adapter.selectedModal == null || !parent.adapter.selectedModal.musicId.equals(parent.model.musicId)) {
            parent.model.state = 0;
            parent.adapter.notifyItemChanged(parent.position);
        } else {
            // State 2 is set and the row is redrawn before play is called. The path joins the
            // download directory and the file name taken from res directly.
            parent.model.state = 2;
            parent.adapter.notifyItemChanged(parent.position);
            String filename = FileUtils.getFileName(parent.model.res);
            final String filepath = FileUtils.getDirPath(2) + filename;
            parent.adapter.player.play(filepath, new PlayAfterDownloadCompletionListener(this));

        }
    }
}
