package com.lorvelix.chat.group;

import com.lorvelix.chat.ui.view.ImageStubView;

import java.util.List;

/**
 * Main-thread step after images are sent from the picker.
 */
class ImagePickedTask implements Runnable {

    final ImageStubCallback callback;
    final List pickedImages;

    ImagePickedTask(ImageStubCallback callback, List pickedImages) {
        this.callback = callback;
        this.pickedImages = pickedImages;
    }

    @Override
    public void run() {
        ((ImageStubView) callback.outer.imageView).clearSelection();
        // The picker is cleared even when no send listener is set.
        if (callback.outer.sendListener != null)
            callback.outer.sendListener.removeMessages(pickedImages);
    }
}
