/*
 * Sends a link tapped inside a text message to StoryWebViewActivity.openWithShare, using the
 * owning holder's context.
 */
package com.lorvelix.chat.ui.adapter.holder;

import com.lorvelix.ui.activity.StoryWebViewActivity;
import com.lorvelix.ui.adapter.LinkMovementHandler;

class TxtLinkClickListener implements LinkMovementHandler.OnLinkClickListener {
    final TxtMessageViewHolder holder;

    TxtLinkClickListener(TxtMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLinkClick(String url) {
        StoryWebViewActivity.openWithShare(holder.context, url);
    }
}
