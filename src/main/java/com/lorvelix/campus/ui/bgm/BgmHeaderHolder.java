/*
 * Holds the header view that BgmMusicAdapter puts at position 0, along with a reference to that
 * adapter. It adds no behaviour of its own.
 */
package com.lorvelix.campus.ui.bgm;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class BgmHeaderHolder extends RecyclerView.ViewHolder {
    final BgmMusicAdapter adapter;

    BgmHeaderHolder(BgmMusicAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }

    public String toString() {
        return super.toString();
    }
}
