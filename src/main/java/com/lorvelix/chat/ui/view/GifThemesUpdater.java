/*
 * Runnable that puts a fetched theme list into the left adapter and redraws every row. If
 * leftAdapter is still null, the fetched themes are dropped.
 */
package com.lorvelix.chat.ui.view;

import com.lorvelix.model.gif.GetThemesRes;

class GifThemesUpdater implements Runnable {

    final GifStubView owner;
    final GetThemesRes res;

    GifThemesUpdater(GifStubView owner, GetThemesRes res) {
        this.owner = owner;
        this.res = res;
    }

    @Override
    public void run() {
        if (owner.leftAdapter != null) {
            owner.leftAdapter.setItems(res.themes);
            owner.leftAdapter.notifyDataSetChanged();
        }
    }
}
