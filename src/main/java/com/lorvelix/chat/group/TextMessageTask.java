package com.lorvelix.chat.group;

import android.content.Intent;

import com.lorvelix.chat.listener.GroupMsgSentListener;
import com.lorvelix.chat.message.AudioHelper;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.message.content.AudioContent;
import com.lorvelix.message.content.MessageContent;
import com.lorvelix.protocol.base.MsgType;

public class TextMessageTask extends GroupPageBase {


    private GroupMsgSentListener callback;

    public TextMessageTask(GroupMsgSentListener callback, Intent pageData) {
        super(pageData);
        this.callback = callback;
    }

    /**
     * The text goes to AudioHelper for a duration in seconds and is sent as AudioContent with type
     * 20003.
     */
    public void sendTextMessage(String text) {
        int second = AudioHelper.getDurationSeconds(text);

        MessageContent content = new AudioContent(text, second);

        QdGroupMsg msg = GroupEngine.getInstance().createMsg(MsgType.MSG_GROUP_AUDIO, content.toContent(), null, groupId);
        // The message is saved before it is delivered. The listener hears only about messages that
        // were created.
        if (msg != null) {
            GroupEngine.getInstance().saveMsg(msg, null, msg.content);
            GroupEngine.getInstance().deliver(msg);
            callback.onGroupMsgSent(msg);
        }
    }
}
