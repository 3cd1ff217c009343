/*
 * Sends a voice message to this page's jid: sendAudio measures the file's duration and wraps url
 * and duration as audio content with an AutoDestroyExtra. It then creates the message, saves it
 * with its mailbox entry, delivers it and reports it to the sent listener.
 */
package com.lorvelix.chat.group;

import android.content.Intent;

import com.lorvelix.chat.listener.OneMsgSentListener;
import com.lorvelix.chat.message.AudioHelper;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.group.MessageManager;
import com.lorvelix.message.content.AudioContent;
import com.lorvelix.message.content.MessageContent;
import com.lorvelix.message.extra.AutoDestroyExtra;
import com.lorvelix.message.extra.MessageExtra;
import com.lorvelix.protocol.base.MsgType;

public class OneChatPresenter extends UserPageBase {

    public OneMsgSentListener presenter;

    public OneChatPresenter(OneMsgSentListener presenter, Intent intent) {
        super(intent);
        this.presenter = presenter;
    }


    public void sendAudio(String voiceUrl) {
        int duration = AudioHelper.getDurationSeconds(voiceUrl);
        MessageContent content = new AudioContent(voiceUrl, duration);
        MessageExtra extra = new AutoDestroyExtra(jid);

        String audioContent = content.toContent();
        String audioExtra = extra.toJson();
        QdOneMsg oneMsg = MessageManager.getInstance().createOneMsg(MsgType.MSG_P2P_AUDIO, audioContent, audioExtra, jid);
        // A null message from createOneMsg stops here: nothing is saved, delivered or reported.
        if (oneMsg != null) {
            // Saving comes before delivery so the stored message and mailbox entry already exist
            // when it is sent.
            MessageManager.getInstance().saveMsgAndMailBox(oneMsg, oneMsg.content);
            MessageManager.getInstance().deliverMsg(oneMsg);
            presenter.onOneMsgSent(oneMsg);
        }
    }
}
