package com.lorvelix.ui.activity;

import com.lorvelix.chat.support.Player;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;

/**
 * Loads the chat's unread voice messages from the database, then plays them one after another
 * on the UI thread; when all have played, the chat opens.
 */
class UnreadAudioTask extends Thread implements Player.PlayerListener {
    final AudioFullActivity activity;

    UnreadAudioTask(AudioFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.chatType == 0) {
            activity.messages.addAll(QdOneMsgDAO.queryUnreadAudioMsg(activity.targetId));
        } else if (activity.chatType == 1) {
            activity.messages.addAll(QdGroupMsgDAO.queryUnreadAudioMsg(Long.parseLong(activity.targetId)));
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.destroyed) {
                    Player.getInstance().start(activity.messages, UnreadAudioTask.this);
                }
            }
        });
    }

    @Override
    public void onFinished() {
        if (!activity.destroyed) {
            activity.openChatPage();
        }
    }

    @Override
    public void onPlay(String url, int length) {
        activity.position++;
        activity.audioDisplayView.startPlayAnim(length);
    }

    @Override
    public void onPlayed(String url, int length) {
        activity.audioDisplayView.stopPlayAnim();
    }
}
