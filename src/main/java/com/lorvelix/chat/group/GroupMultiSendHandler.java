/*
 * Starts a GroupSendTask that sends the given image paths to this page's jid as separate messages
 * sharing one batch id.
 */
package com.lorvelix.chat.group;

import android.content.Intent;

import com.lorvelix.chat.listener.OneMsgReadListener;

import java.util.List;

public class GroupMultiSendHandler extends UserPageBase {

    OneMsgReadListener presenter;

    public GroupMultiSendHandler(OneMsgReadListener presenter, Intent intent) {
        super(intent);
        this.presenter = presenter;
    }

    public void sendToMany(List<String> pics) {
        // A null list starts no task.
        if (pics != null) {
            new GroupSendTask(this, pics).start();
        }
    }
}
