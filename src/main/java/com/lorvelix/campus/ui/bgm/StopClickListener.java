/*
 * Stops a row's playback: pauses the adapter's shared player, sets the item's state to 0 and
 * redraws the row at the position captured when the listener was created.
 */
package com.lorvelix.campus.ui.bgm;

import android.view.View;

import com.lorvelix.network.http.data.result.BGMModal;

class StopClickListener implements View.OnClickListener {

    final int position;
    final BgmMyAdapter adapter;
    final BGMModal model;

    StopClickListener(BgmMyAdapter adapter, BGMModal modal, int pos) {
        this.adapter = adapter;
        this.model = modal;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.player.pause();
        model.state = 0;
        adapter.notifyItemChanged(position);
    }
}
