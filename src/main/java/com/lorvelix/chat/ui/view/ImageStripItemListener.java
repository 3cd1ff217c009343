package com.lorvelix.chat.ui.view;

import com.lorvelix.chat.support.AlbumSelection;
import com.lorvelix.chat.ui.adapter.ImageStripAdapter;

/**
 * A tap on the strip picks or unpicks the image, and the strip redraws its check mark.
 */
class ImageStripItemListener implements BaseStubLinearLayout.OnItemChosenListener {

    final ImageStubView owner;
    final ImageStripAdapter adapter;

    ImageStripItemListener(ImageStubView owner, ImageStripAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemChosen(int index, Object item) {
        AlbumSelection selection = (AlbumSelection) item;
        boolean picked = owner.selectedImages.contains(selection);
        owner.toggleImage(index, selection);
        selection.selected = !picked;
        adapter.notifyItemChanged(index);
    }
}
