/*
 * Handles the play button on a BgmHotAdapter row. It resets any previously selected row to idle
 * and pauses the player, then makes this row the selection. A cached file plays at once; otherwise
 * the row shows progress while BgmHotAdapter.downloadAndPlay fetches it.
 */
package com.lorvelix.campus.ui.bgm;

import android.view.View;

import com.lorvelix.network.http.data.result.BGMModal;
import com.lorvelix.utils.FileUtils;

class BgmPlayClickListener implements View.OnClickListener {
    final BgmHotAdapter adapter;
    final BGMModal modal;
    final int position;

    BgmPlayClickListener(BgmHotAdapter adapter, BGMModal modalParam, int position) {
        this.adapter = adapter;
        this.modal = modalParam;
        this.position = position;
    }

    public void onClick(View view) {
        BGMModal playingModal;
        // The old row is cleared while selectedPosition still points to it, before this row takes
        // its place.
        if (this.adapter.selectedPosition >= 0) {
            playingModal = this.adapter.modals.get(this.adapter.selectedPosition);
            playingModal.state = 0;
            this.adapter.notifyItemChanged(this.adapter.selectedPosition);
            this.adapter.player.pause();
        }
        this.adapter.selectedModal = this.modal;
        this.adapter.selectedPosition = this.position;
        String fileName = FileUtils.getFileName(this.modal.res);
        // The cache path is FileUtils.getDirPath(2) plus the file name of res, the same path the
        // select listener checks.
        String filePath = FileUtils.getDirPath(2) + fileName;
        if (FileUtils.isFileExists(filePath)) {
            this.modal.state = 2;
            this.adapter.notifyItemChanged(this.position);
            // PlaybackCompletionListener returns this row to idle when playback ends.
            this.adapter.player.play(filePath, new PlaybackCompletionListener(this));
            return;
        }
        // State 1 shows the progress bar until DownloadCallback reports.
        this.modal.state = 1;
        this.adapter.notifyItemChanged(this.position);
        this.adapter.downloadAndPlay(this.modal, filePath, this.position);
    }
}
