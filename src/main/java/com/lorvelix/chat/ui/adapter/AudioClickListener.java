/*
 * Turns a tap on an audio message view into a play queue and passes it to the adapter's playQueue.
 * When the view is not playing, it stops the view's animation and all player output. It then
 * queues the tapped message, followed by later messages taken from the chat adapter's type-14
 * groups. When the view is playing, only the tapped message is queued and isSelfTap is set.
 */
package com.lorvelix.chat.ui.adapter;

import android.view.View;

import com.lorvelix.chat.group.ChatAudioPlayer;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.message.content.AudioContent;
import com.lorvelix.ui.view.AudioDisplayView;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

class AudioClickListener implements View.OnClickListener {

    final QdBaseMsg message;
    final AudioMessageAdapter adapter;
    final AudioDisplayView audioView;

    AudioClickListener(AudioMessageAdapter bean, AudioDisplayView audioView, QdBaseMsg msg) {
        this.adapter = bean;
        this.audioView = audioView;
        this.message = msg;
    }

    @Override
    public void onClick(View v) {
        List<QdBaseMsg> mMsgs = new ArrayList<QdBaseMsg>();
        boolean isSelfTap = false;
        if(!audioView.isPlaying()){
            audioView.stopPlayAnim();
            ChatAudioPlayer.getInstance().stopAll();
            mMsgs.clear();
            mMsgs.add(message);
            LogUtils.log(AudioMessageAdapter.TAG, "msgid:" + message.msgid + "msg.msgtype:" + message.msgtype);

            List<MessageGroup> messages = adapter.messageAdapter.getItems();
            List<IItemData> dataList = new ArrayList<IItemData>();
            for(MessageGroup group: messages){
                if(group.getGroupType() == 14){
                    dataList.addAll(group.getItems());
                }
            }
            for(IItemData data: dataList){
                if(data instanceof QdBaseMsg){
                    // Later means a higher rowid, and only stat-3 items are chained, in the order
                    // the groups list them. For example, tapped rowid 10 with stat-3 items 12 and
                    // 15 queues [10, 12, 15].
                    if(((QdBaseMsg) data).rowid > message.rowid && ((QdBaseMsg) data).stat == 3){
                        mMsgs.add((QdBaseMsg)data);
                    }
                }
            }
            LogUtils.log(AudioMessageAdapter.TAG, "get unRead audio mMsgs:" + mMsgs.toString());
        }else{
            isSelfTap = true;
            mMsgs.clear();
            mMsgs.add(message);
        }
        // The two lists reach playQueue index-aligned: each AudioContent is parsed from the
        // content of the message at the same index.
        List<AudioContent> mAudioContents = new ArrayList<AudioContent>();
        for (QdBaseMsg msg : mMsgs){
            mAudioContents.add(AudioContent.parse(msg.content));
        }
        adapter.playQueue(mMsgs, mAudioContents, audioView, isSelfTap);
    }
}
