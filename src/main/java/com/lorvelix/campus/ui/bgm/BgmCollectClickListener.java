/*
 * Handles a tap on a hot-list row's add button by passing that row's model and position to
 * BgmHotAdapter.collectMusic.
 */
package com.lorvelix.campus.ui.bgm;

import android.view.View;

import com.lorvelix.network.http.data.result.BGMModal;

class BgmCollectClickListener implements View.OnClickListener {
    final BgmHotAdapter adapter;
    final BGMModal modal;
    final int position;

    BgmCollectClickListener(BgmHotAdapter adapter, BGMModal modal, int position) {
        this.adapter = adapter;
        this.modal = modal;
        this.position = position;
    }

    public void onClick(View view) {
        this.adapter.collectMusic(this.modal, this.position);
    }
}
