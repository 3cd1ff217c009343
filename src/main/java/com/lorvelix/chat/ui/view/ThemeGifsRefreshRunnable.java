/*
 * Rebinds the right adapter to gifList after ThemeGifsCallback has filled it with one theme's
 * gifs, then redraws every row.
 */
package com.lorvelix.chat.ui.view;

class ThemeGifsRefreshRunnable implements Runnable {

    final ThemeGifsCallback parent;

    ThemeGifsRefreshRunnable(ThemeGifsCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.owner.rightAdapter.setItems(parent.owner.gifList);
        parent.owner.rightAdapter.notifyDataSetChanged();
    }

}
