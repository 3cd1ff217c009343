/*
 * Pauses the shared player and returns this row to idle. The adapter's selection fields are left
 * unchanged, so the next play or select tap still resets this row as the old selection.
 */
package com.lorvelix.campus.ui.bgm;

import android.view.View;

import com.lorvelix.network.http.data.result.BGMModal;

class BgmStopClickListener implements View.OnClickListener {
    final BgmHotAdapter adapter;
    final BGMModal modal;
    final int position;

    BgmStopClickListener(BgmHotAdapter adapter, BGMModal modal, int position) {
        this.adapter = adapter;
        this.modal = modal;
        this.position = position;
    }

    public void onClick(View view) {
        this.adapter.player.pause();
        this.modal.state = 0;
        this.adapter.notifyItemChanged(this.position);
    }
}
