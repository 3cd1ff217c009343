/*
 * Handles the play button on a BgmMyAdapter row. It first returns any previously selected row to
 * idle and pauses the player. It then records this row as selected and either plays the cached
 * file or starts a download. The cache path is FileUtils.getDirPath(2) followed by the file name
 * taken from res.
 */
package com.lorvelix.campus.ui.bgm;

import android.view.View;

import com.lorvelix.network.http.data.result.BGMModal;
import com.lorvelix.utils.FileUtils;

class BgmMyPlayClickListener implements View.OnClickListener {
    final BgmMyAdapter adapter;
    final BGMModal modal;
    final int position;

    BgmMyPlayClickListener(BgmMyAdapter adapter, BGMModal modal, int position) {
        this.adapter = adapter;
        this.modal = modal;
        this.position = position;
    }

    public void onClick(View view) {
        BGMModal playingModal;
        // The old row is reset before the selection is overwritten so its index is still known;
        // tapping the same row again resets it and then selects it anew.
        if (this.adapter.selectedPosition >= 0) {
            playingModal = this.adapter.modals.get(this.adapter.selectedPosition);
            playingModal.state = 0;
            this.adapter.notifyItemChanged(this.adapter.selectedPosition);
            this.adapter.player.pause();
        }
        // The selection is set before any download starts, so later callbacks can tell whether
        // this row is still the chosen one.
        this.adapter.selectedModal = this.modal;
        this.adapter.selectedPosition = this.position;
        String fileName = FileUtils.getFileName(this.modal.res);
        String filePath = FileUtils.getDirPath(2) + fileName;
        // A cached file plays at once with state 2. Otherwise the row shows state 1 until
        // BgmMyDownloadCallback reports.
        if (FileUtils.isFileExists(filePath)) {
            this.modal.state = 2;
            this.adapter.notifyItemChanged(this.position);
            // MyPlaybackCompletionListener returns this row to idle when playback ends.
            this.adapter.player.play(filePath, new MyPlaybackCompletionListener(this));
            return;
        }
        this.modal.state = 1;
        this.adapter.notifyItemChanged(this.position);
        this.adapter.downloadAndPlay(this.modal, filePath, this.position);
    }
}
