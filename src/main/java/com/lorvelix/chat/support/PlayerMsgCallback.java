/*
 * Playback listener for one message of a Player run. On start and on release it sets stat 4 on
 * messages whose direct is not 0, in memory, in the one-to-one or group table matching the message
 * class, and in the mailbox by msg_uuid. Stop and error do nothing, and this class sends no
 * receipts.
 */
package com.lorvelix.chat.support;

import com.lorvelix.chat.group.ChatAudioPlayer.PlaybackListener;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;

class PlayerMsgCallback implements PlaybackListener{
    final Player player;
    final QdBaseMsg message;

    PlayerMsgCallback(Player player, QdBaseMsg message) {
        this.player = player;
        this.message = message;
    }

    @Override
    public void onStart() {
        updateStatus();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onRelease() {
        updateStatus();
    }

    // 非自己发送的消息标记为已播放
    private void updateStatus(){
        if (message.direct != 0) {
            message.stat = 4;
            if (message instanceof QdOneMsg) {
                QdOneMsgDAO.updateMsgStatus(message.rowid, 4, 0L);
            } else if(message instanceof QdGroupMsg){
                QdGroupMsgDAO.updateMsgStatus(message.rowid, 4, 0L);
            }
            // Runs for any message whose direct is not 0, including subclasses that match neither
            // table. Because both callbacks call updateStatus, the same writes can repeat.
            MailBoxDAO.updateState(message.msg_uuid, 4);
        }
    }
}
