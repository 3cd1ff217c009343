package com.lorvelix.chat.group;

import android.content.Intent;

import com.lorvelix.chat.listener.GroupMsgReadListener;

import java.util.List;

public class ImageMessageTask extends GroupPageBase {

    GroupMsgReadListener callback;


    public ImageMessageTask(GroupMsgReadListener callback, Intent pageData) {
        super(pageData);
        this.callback = callback;
    }

    /**
     * A null list sends nothing. The work runs on ImageSendThread, not on the caller's thread.
     */
    public void sendImages(List<String> paths) {
        if (paths != null)
            new ImageSendThread(this, paths).start();
    }
}
