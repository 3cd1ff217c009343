/*
 * Forwards a chosen theme to GifStubView.showThemes after casting the item to QdThemes. The
 * position argument is not used.
 */
package com.lorvelix.chat.ui.view;

import com.lorvelix.model.gif.QdThemes;

class GifThemeListener implements BaseStubLinearLayout.OnItemChosenListener {

    final GifStubView owner;

    GifThemeListener(GifStubView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemChosen(int position, Object item) {
        QdThemes qdThemes = (QdThemes) item;
        owner.showThemes(qdThemes);

    }

}
