/*
 * Plays a list of audio messages one after another through a single shared instance. start copies
 * the list, resets position and stop state, and calls playNext. playNext parses the current
 * message's AudioContent, starts ChatAudioPlayer, marks and acknowledges received QdOneMsg items,
 * then posts a PlayTask delayed by the clip's length. That task increments index and calls
 * playNext again. Advancing is timed by content.length, not by playback callbacks; stop halts the
 * chain by setting stopped and cancelling the posted task.
 */
package com.lorvelix.chat.support;

import com.lorvelix.chat.group.ChatAudioPlayer;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.bean.ReceiptMsg;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.group.MessageManager;
import com.lorvelix.mail.StatusMsgBuilder;
import com.lorvelix.message.content.AudioContent;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class Player {

    /**
     * The holder class is initialised on the first getInstance call, so the Player is created
     * then.
     */
    private static class InstanceHolder {
        private static Player INSTANCE = new Player();
    }

    private final static String TAG = Player.class.getSimpleName();
    /**
     * start clears and refills this list, so later changes to the caller's list do not affect a
     * run.
     */
    private List<QdBaseMsg> messages = new ArrayList<>();
    PlayerListener listener;
    /**
     * Position of the clip being played; PlayTask reads it for onPlayed before incrementing it.
     */
    int index = 0;
    private boolean stopped = false;
    /**
     * Most recently posted step, cancelled by both start and stop.
     */
    private PlayTask pendingStep;

    private Player() {
    }

    public static Player getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void start(List<QdBaseMsg> children, PlayerListener listener) {
        // Cancelling first keeps an earlier run's step from incrementing this run's freshly reset
        // index.
        ThreadUtils.cancelOnMain(pendingStep);
        index = 0;
        stopped = false;
        this.listener = listener;
        messages.clear();
        messages.addAll(children);
        playNext();
    }

    /**
     * The step already posted is cancelled, so it cannot advance a later start's run.
     */
    public void stop() {
        stopped = true;
        ThreadUtils.cancelOnMain(pendingStep);
        ChatAudioPlayer.getInstance().stopAll();
    }

    final void playNext() {
        if (stopped) {
            return;
        }
        // Past the end, the listener gets onFinished. With three messages, index 3 exceeds 2 and
        // finishes; an empty list finishes at once from start.
        if (index > messages.size() - 1) {
            LogUtils.log("WLTest", "play end");
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }
        LogUtils.log("WLTest", "play pos:" + index);
        QdBaseMsg msg = messages.get(index);
        AudioContent content = AudioContent.parse(msg.content);
        if (listener != null) {
            // onPlay receives the url and the clip's length as its two arguments.
            listener.onPlay(content.url, content.length);
        }
        ChatAudioPlayer.getInstance().play(content.url, new PlayerMsgCallback(this, msg));
        if (msg instanceof QdOneMsg) {
            // Each received QdOneMsg is marked 4 and sends one receipt, as PlayerMsgCallback marks
            // only received ones. A message already at 4 sends none.
            if (msg.direct != 0 && msg.stat != 4) {
                msg.stat = 4;
                QdOneMsgDAO.updateMsgStatus(msg.rowid, 4, 0L);
                QdOneMsg statusMsg = StatusMsgBuilder.buildStatusMsg(msg.msg_uuid, msg.jid, null, 0, 2);
                ReceiptMsg receiptMsg = new ReceiptMsg();
                receiptMsg._content = statusMsg.content;
                receiptMsg._reserve = statusMsg.reserve;
                receiptMsg._jid = statusMsg.jid;
                receiptMsg._uuid = statusMsg.msg_uuid;
                receiptMsg._msgtype = statusMsg.msgtype;
                MessageManager.getInstance().sendReceiptMsg(receiptMsg);
            }
        }
        pendingStep = new PlayTask(this, content);
        // length is multiplied by 1000 into a millisecond delay, so a length of 5 moves on 5000 ms
        // later whether or not playback has ended.
        ThreadUtils.postOnMainDelayed(pendingStep, content.length * 1000);
    }


    public interface PlayerListener {
        void onFinished();

        void onPlay(String url, int position);

        void onPlayed(String url, int position);
    }
}
