/*
 * Binds one gif to a click handler. A click on the attached view opens GifStubView's menu for that
 * gif through showGifMenu.
 */
package com.lorvelix.chat.ui.view;

import android.view.View;

import com.lorvelix.model.gif.QdGif;

class GifClickListener implements View.OnClickListener {

    final GifStubView owner;
    final QdGif gif;

    GifClickListener(GifStubView owner, QdGif gif) {
        this.owner = owner;
        this.gif = gif;
    }

    @Override
    public void onClick(View v) {
        owner.showGifMenu(gif);
    }
}
