package com.lorvelix.chat.group;

import com.lorvelix.chat.ui.view.ImageStubView;
import com.lorvelix.ui.tools.ThreadUtils;

import java.util.List;

/**
 * Relays events from the image picker to the input panel and to the send listener.
 */
class ImageStubCallback implements ImageStubView.SelectionListener {

    final ChatInputPanel outer;

    ImageStubCallback(ChatInputPanel outer) {
        this.outer = outer;
    }

    @Override
    public void onLayoutHeightChanged(int newHeight) {
        outer.setBottomLayoutHeight(newHeight);
        outer.scheduleLayoutRefresh();
    }

    @Override
    public void onImagesSent(final List<String> imagePaths) {
        // Posted to the main thread, so clearing the picker and notifying the listener happen
        // there.
        ThreadUtils.postOnMain(new ImagePickedTask(this, imagePaths));
    }
}
