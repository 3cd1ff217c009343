package com.lorvelix.chat.group;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;

import com.lorvelix.chat.listener.OneTypingListener;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.bean.Draft;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.DraftDAO;
import com.lorvelix.group.MessageManager;
import com.lorvelix.protocol.base.MsgType;

/**
 * One-to-one counterpart of GroupChatPresenter: the draft of this jid (mail type 0) and the
 * sending of text messages; results go to the OneTypingListener.
 */
public class ComposePresenter extends UserPageBase {

    OneTypingListener presenter;

    public ComposePresenter(OneTypingListener presenter, Intent intent) {
        super(intent);
        this.presenter = presenter;
    }

    public void loadDraft() {
        new ThreadPoolJob() {
            Draft draft;

            @Override
            protected void run() {
                draft = DraftDAO.queryByIdType(jid, 0);
            }

            @Override
            protected void onPostRun() {
                if (draft != null && !TextUtils.isEmpty(draft.content)) {
                    presenter.onOneUserTyping(draft.content);
                }
            }
        }.start();
    }

    /**
     * Empty input removes the stored draft.
     */
    public void saveDraft(Editable editable) {
        final String text = editable.toString();
        new ThreadPoolJob() {
            @Override
            protected void run() {
                if (TextUtils.isEmpty(text)) {
                    DraftDAO.deleteByIdType(jid, 0);
                } else {
                    Draft draft = new Draft();
                    draft.mail_id = jid;
                    draft.mail_type = 0;
                    draft.content = text;
                    draft._time = System.currentTimeMillis() / 1000;
                    DraftDAO.saveOrUpdate(draft);
                }
            }
        }.start();
    }

    /**
     * Empty text sends nothing. The message is saved with its mailbox entry, delivered, then
     * handed to the listener.
     */
    public void sendTextMessage(Editable editable) {
        String text = editable.toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        QdOneMsg msg = MessageManager.getInstance().createOneMsg(MsgType.MSG_P2P_TEXT, text, null, jid);
        if (msg != null) {
            MessageManager.getInstance().saveMsgAndMailBox(msg, msg.content);
            MessageManager.getInstance().deliverMsg(msg);
            presenter.onOneMsgRetractedByPeer(msg);
        }
    }
}
