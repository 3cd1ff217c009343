/*
 * Handles a tap on a BgmHotAdapter row body. It resets any previously selected row and pauses the
 * player, then selects this row. If the file is cached, the activity ends with RESULT_OK and the
 * extras "path" and "musicId". Otherwise the row is marked as downloading and the adapter
 * downloads the file.
 */
package com.lorvelix.campus.ui.bgm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvelix.network.http.data.result.BGMModal;
import com.lorvelix.utils.FileUtils;

class BgmSelectClickListener implements View.OnClickListener {
    final BgmHotAdapter adapter;
    final BGMModal modal;
    final int position;

    BgmSelectClickListener(BgmHotAdapter adapter, BGMModal modal, int position) {
        this.adapter = adapter;
        this.modal = modal;
        this.position = position;
    }

    public void onClick(View view) {
        BGMModal playingModal;
        // The old row is cleared while selectedPosition still points to it.
        if (this.adapter.selectedPosition >= 0) {
            playingModal = this.adapter.modals.get(this.adapter.selectedPosition);
            playingModal.state = 0;
            this.adapter.notifyItemChanged(this.adapter.selectedPosition);
            this.adapter.player.pause();
        }
        this.adapter.selectedModal = this.modal;
        this.adapter.selectedPosition = this.position;
        String fileName = FileUtils.getFileName(this.modal.res);
        // Same cache path as BgmPlayClickListener, so a track downloaded for playback is found
        // here.
        String filePath = FileUtils.getDirPath(2) + fileName;
        if (FileUtils.isFileExists(filePath)) {
            Intent intent = new Intent();
            intent.putExtra("path", filePath);
            intent.putExtra("musicId", this.modal.musicId);
            // setResult has to come before finish for the result to be delivered.
            this.adapter.activity.setResult(Activity.RESULT_OK, intent);
            this.adapter.activity.finish();
            return;
        }
        // In the uncached case the activity stays open and the row shows progress during the
        // download.
        this.modal.state = 1;
        this.adapter.notifyItemChanged(this.position);
        this.adapter.downloadAndPlay(this.modal, filePath, this.position);
    }
}
