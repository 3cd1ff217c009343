/*
 * Handles a tap on a pick in the bottom selection bar. It scrolls the large horizontal strip to
 * the same image.
 */
package com.lorvelix.chat.ui.view;

import com.lorvelix.chat.support.AlbumSelection;
import com.lorvelix.utils.LogUtils;

class ImageItemListener implements BaseStubLinearLayout.OnItemChosenListener {

    final ImageStubView owner;

    ImageItemListener(ImageStubView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemChosen(int index, Object item) {
        try {
            AlbumSelection select = (AlbumSelection) item;
            // indexOf relies on AlbumSelection equality. A result of -1 means the image is not in
            // allImages, and then the strip does not scroll.
            int sourceDataPosition = owner.allImages.indexOf(select);
            LogUtils.log(ImageStubView.logTag, "sourceDataPosition: >>> " + sourceDataPosition);
            if (sourceDataPosition >= 0) {
                owner.linearLayoutManager.scrollToPosition(sourceDataPosition);
            }

        } catch (Exception e) {
            // Any failure is caught and printed, including a wrong item type or a null
            // linearLayoutManager.
            e.printStackTrace();
        }
    }

}
