/*
 * Rebinds the right adapter to GifStubView's gifList and redraws every row, once GifsLoadCallback
 * has filled that list.
 */
package com.lorvelix.chat.ui.view;

class GifsRefreshRunnable implements Runnable {

    final GifsLoadCallback parent;

    GifsRefreshRunnable(GifsLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.owner.rightAdapter.setItems(parent.owner.gifList);
        parent.owner.rightAdapter.notifyDataSetChanged();
    }

}
