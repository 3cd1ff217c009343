/*
 * Forwards a chosen item and its index to GifStubView.onGifSelected. The item is cast to QdGif
 * first, so an item of any other type throws.
 */
package com.lorvelix.chat.ui.view;

import com.lorvelix.model.gif.QdGif;

class GifItemSelectListener implements BaseStubLinearLayout.OnItemChosenListener {

    final GifStubView owner;

    GifItemSelectListener(GifStubView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemChosen(int index, Object item) {
        QdGif qdGif = (QdGif) item;
        owner.onGifSelected(index, qdGif);
    }

}
