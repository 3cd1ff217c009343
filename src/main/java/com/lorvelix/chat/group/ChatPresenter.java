package com.lorvelix.chat.group;

import android.content.Intent;
import android.os.Message;

import com.lorvelix.chat.listener.OneChatListener;
import com.lorvelix.chat.message.MessageGrouper;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.entity.ReceiptNotify;
import com.lorvelix.entity.SnapNotify;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.im.MessageCounter;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.utils.NotificationHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of one one-to-one chat: the partner's info, the history from the database in pages of
 * 20, and the events of the registry filtered to this jid.
 */
public class ChatPresenter extends UserPageBase {

    /**
     * The account of the app's own notices; its chat has no profile or detail panel.
     */
    static final String SYSTEM_JID = "50000001";

    OneChatListener view;
    List<QdOneMsg> msgList = new ArrayList<>();
    /**
     * True when the last page was short, so no older history is left.
     */
    boolean noMore;

    public ChatPresenter(OneChatListener view, Intent intent) {
        super(intent);
        this.view = view;
    }

    public boolean isSystemChat() {
        return SYSTEM_JID.equals(jid);
    }

    public void loadUserInfo() {
        new UserInfoJob(this, true).start();
    }

    public void loadUserInfoFromDb() {
        new UserInfoJob(this, false).start();
    }

    public void reloadMessages() {
        new PageJob(this, 0).start();
    }

    /**
     * Loads the 20 messages older than the start ones already shown.
     */
    public void loadMessagesFrom(List<MessageGroup> shown, int start, int end) {
        new PageJob(this, start).start();
    }

    public void clearUnread() {
        new UnreadJob(this, false).start();
    }

    public void refreshUnreadCount() {
        new UnreadJob(this, true).start();
    }

    public void onResume() {
        clearUnread();
    }

    public void onPause() {
        leaveChatSession();
    }

    public void enterChatSession() {
        NotificationHelper.ignoredKey = "p2p_" + jid;
        try {
            NotificationHelper.getInstance().cancelNotification("p2p_" + jid, Integer.parseInt(jid));
        } catch (NumberFormatException e) {
            // only numeric jids get notifications
        }
    }

    public void leaveChatSession() {
        NotificationHelper.ignoredKey = null;
    }

    /**
     * Deletes this chat's messages of one type.
     */
    public void deleteByType(final int msgtype) {
        new ThreadPoolJob() {
            @Override
            protected void run() {
                QdOneMsgDAO.deleteMsg(jid, msgtype);
            }
        }.start();
    }

    public void showLoading(boolean show) {
        if (!show) {
            view.onOneMessagesLoaded(null, false, noMore, 0, 0);
        }
    }

    /**
     * My messages still sending are shown as failed.
     */
    public void markOutgoingSent() {
        for (QdOneMsg msg : msgList) {
            if (msg.direct == 0 && msg.stat == 0) {
                msg.stat = 2;
            }
        }
        view.onOneMessagesAppended(MessageGrouper.mergeGroupedMessages(MessageGrouper.buildMessageItems(msgList, noMore)));
    }

    public void onNewMessage(Message msg) {
        if (msg != null && msg.obj instanceof QdOneMsg) {
            QdOneMsg message = (QdOneMsg) msg.obj;
            if (jid != null && jid.equals(message.jid)) {
                clearUnread();
                view.onOneMsgRetracted(message);
            } else {
                refreshUnreadCount();
            }
        }
    }

    public void onMailStatus(Message msg) {
        if (msg != null && msg.obj instanceof JSONObject) {
            JSONObject json = (JSONObject) msg.obj;
            if (json.optInt("mail_type", -1) == 0 && json.optString("mail_id").equals(jid)) {
                view.onOneMsgStatusChanged(json.optLong("msgid"), json.optInt("status"));
            }
        }
    }

    public void onReceiptNotify(Message msg) {
        if (msg != null && msg.obj instanceof ReceiptNotify) {
            ReceiptNotify notify = (ReceiptNotify) msg.obj;
            if (!notify.isGroup && jid != null && jid.equals(notify.jid) && notify.lastRowid != null) {
                view.onOneReceipt(notify);
            }
        }
    }

    public void onSnapNotify(Message msg) {
        if (msg != null && msg.obj instanceof SnapNotify) {
            final SnapNotify notify = (SnapNotify) msg.obj;
            if (!notify.isGroup && jid != null && jid.equals(notify.jid)) {
                new ThreadPoolJob() {
                    @Override
                    protected void run() {
                        MailBoxDAO.updateShotSnapStatus(jid, 0, notify.uuid, false);
                    }
                }.start();
                view.onOneSnap(notify);
            }
        }
    }

    static class UserInfoJob extends ThreadPoolJob {
        final ChatPresenter presenter;
        final boolean first;
        UserInfo info;

        UserInfoJob(ChatPresenter presenter, boolean first) {
            this.presenter = presenter;
            this.first = first;
        }

        @Override
        protected void run() {
            info = UserInfoCache.getInstance().getUserInfoWithDb(presenter.jid, true);
            if (info == null) {
                // an unknown partner shows under the name the caller passed
                info = new UserInfo();
                info.jid = presenter.jid;
                String nick = presenter.intent != null ? presenter.intent.getStringExtra("nick") : null;
                info.name = nick != null ? nick : presenter.jid;
            }
        }

        @Override
        protected void onPostRun() {
            presenter.userInfo = info;
            if (first) {
                presenter.view.onUserInfoChanged(info);
            } else {
                presenter.view.onUserRemoved(info);
            }
        }
    }

    static class PageJob extends ThreadPoolJob {
        final ChatPresenter presenter;
        final int start;
        List<QdOneMsg> page;
        List<MessageGroup> groups;

        PageJob(ChatPresenter presenter, int start) {
            this.presenter = presenter;
            this.start = start;
        }

        @Override
        protected void run() {
            page = QdOneMsgDAO.queryMsgList(presenter.jid, start, 20);
            if (page != null) {
                // the query gives the newest first; the built rows run oldest first
                groups = MessageGrouper.mergeGroupedMessages(MessageGrouper.buildMessageItems(page, page.size() < 20));
            }
        }

        @Override
        protected void onPostRun() {
            if (page == null) {
                presenter.view.onOneMessagesLoaded(null, start > 0, presenter.noMore, 0, 0);
                return;
            }
            presenter.noMore = page.size() < 20;
            if (start == 0) {
                presenter.msgList.clear();
            }
            presenter.msgList.addAll(page);
            presenter.view.onOneMessagesLoaded(groups, start > 0, presenter.noMore, start + page.size(), 0);
        }
    }

    static class UnreadJob extends ThreadPoolJob {
        final ChatPresenter presenter;
        final boolean count;
        int pending;

        UnreadJob(ChatPresenter presenter, boolean count) {
            this.presenter = presenter;
            this.count = count;
        }

        @Override
        protected void run() {
            MailBoxDAO.updateUnread(presenter.jid, 0, 0);
            if (count) {
                MailBoxDAO.getUnreadItemCount();
                MessageCounter.getInstance().setMsgNum(MailBoxDAO.getUnreadCount());
                pending = Math.min(99, MessageCounter.getInstance().getPendingNum());
            }
        }

        @Override
        protected void onPostRun() {
            if (count) {
                presenter.view.onUnreadCountChanged(pending);
            }
        }
    }
}
