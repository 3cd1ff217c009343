/*
 * Opens the parsed link's url through StoryWebViewActivity.openWithShare when a URL message card
 * is tapped, using the holder's context; the LinkContent is captured at bind time.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.view.View;

import com.lorvelix.message.content.LinkContent;
import com.lorvelix.ui.activity.StoryWebViewActivity;

class UrlClickListener implements View.OnClickListener {
    final UrlMessageViewHolder holder;
    final LinkContent urlInfo;

    UrlClickListener(UrlMessageViewHolder holder, LinkContent urlInfo) {
        this.holder = holder;
        this.urlInfo = urlInfo;
    }

    @Override
    public void onClick(View v) {
        StoryWebViewActivity.openWithShare(holder.context, urlInfo.url);
    }
}
