package com.lorvelix.chat.ui.view;

import com.lorvelix.chat.support.AlbumSelection;

/**
 * A tap on the grid picks the image and turns the panel into the strip of images.
 */
class ImageGridItemListener implements BaseStubLinearLayout.OnItemChosenListener {

    final ImageStubView owner;

    ImageGridItemListener(ImageStubView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemChosen(int index, Object item) {
        owner.selectImage(index, (AlbumSelection) item);
    }
}
