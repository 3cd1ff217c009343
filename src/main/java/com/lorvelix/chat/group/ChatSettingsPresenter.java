package com.lorvelix.chat.group;

import android.content.Intent;

import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.dispatch.HandlerRegistry;

/**
 * What the stranger bar does with a chat from someone who is not a buddy.
 */
public class ChatSettingsPresenter extends UserPageBase {

    public ChatSettingsPresenter(Intent intent) {
        super(intent);
    }

    /**
     * True when nothing is left of the chat, so there is nothing to ignore and it closes.
     */
    public boolean toggleIgnore() {
        return QdOneMsgDAO.queryLast(jid) == null;
    }

    /**
     * Removes the chat from the mail boxes with its messages.
     */
    public void clearSession() {
        MailBoxDAO.deleteMailBox(jid, 0);
        deleteHistory();
    }

    /**
     * Deletes the messages of the chat; the open list is emptied.
     */
    public void deleteHistory() {
        QdOneMsgDAO.deleteMsgByJid(jid);
        HandlerRegistry.getInstance().questHandler.dispatch(jid);
    }
}
