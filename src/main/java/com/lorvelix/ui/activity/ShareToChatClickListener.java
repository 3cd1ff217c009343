/*
 * Forwards a shared link to a chat. On click it wraps the link's content in a TransitMsgContent
 * with msgtype 4 and opens TransitMsgActivity from the web activity.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.message.content.LinkContent;

class ShareToChatClickListener implements View.OnClickListener {
    final ShareTask shareTask;
    final LinkContent shareInfo;

    ShareToChatClickListener(ShareTask shareTask, LinkContent shareInfo) {
        this.shareTask = shareTask;
        this.shareInfo = shareInfo;
    }

    @Override
    public void onClick(View v) {
        TransitMsgContent content = new TransitMsgContent();
        content.msgtype = 4;
        content.content = shareInfo.toContent();
        TransitMsgActivity.start(shareTask.activity, content);
    }
}
