package com.lorvelix.chat.group;

import com.lorvelix.chat.ui.view.GifStubView;
import com.lorvelix.message.content.GifContent;

/**
 * A chosen GIF is forwarded to the send listener. With no listener it is dropped.
 */
class GifSelectCallback implements GifStubView.BusinessCallback {

    final ChatInputPanel outer;

    GifSelectCallback(ChatInputPanel outer) {
        this.outer = outer;
    }

    @Override
    public void onBusinessAction(GifContent content) {
        if (outer.sendListener != null)
            outer.sendListener.addMessage(content);
    }
}
