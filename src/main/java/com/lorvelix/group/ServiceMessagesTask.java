package com.lorvelix.group;

import campus.protocol.messages.qd_mailer;
import campus.protocol.messages.qd_service_envelope;

import com.lorvelix.callback.ImRequestCallback;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.im.ConnectManager;
import com.lorvelix.protocol.model.GetServiceMessagesResp;

import java.util.List;

/**
 * Fetches service envelopes per group. In non-refresh mode, pendingKey is removed from
 * fetchingGroups on timeout, error, nonzero ret or a null list, but is not removed here when
 * envelopes arrive. Refresh mode never touches fetchingGroups, and reports a timeout, an error or
 * a nonzero ret to the callback with onError.
 */
class ServiceMessagesTask extends ImRequestCallback {
    final GroupEngine manager;
    final boolean isRefresh;
    final long pendingKey;
    final ResponseCallback callback;

    ServiceMessagesTask(GroupEngine manager, long timeout, boolean isRefresh, long pendingKey, ResponseCallback callback) {
        super(timeout);
        this.manager = manager;
        this.isRefresh = isRefresh;
        this.pendingKey = pendingKey;
        this.callback = callback;
    }

    @Override
    public void onTimeout() {
        onFailed();
    }

    @Override
    public void onResponse(Object inc) {
        GetServiceMessagesResp resp = new GetServiceMessagesResp((qd_mailer) inc);
        if (resp.ret == 0) {
            // The message-timeout timer restarts only on a successful reply.
            ConnectManager.getInstance().startMsgTimeoutTimer();
            List<qd_service_envelope> envelopes = resp.serviceEnvelopes;
            if (envelopes != null) {
                int N = envelopes.size();
                for (int i = 0; i < N; i++) {
                    qd_service_envelope envelope = envelopes.get(i);
                    // refer_to must parse as a long. Otherwise NumberFormatException ends the loop
                    // and skips the remaining envelopes.
                    long gid = Long.parseLong(envelope.refer_to);
                    // A missing last id or unread count is passed on as 0.
                    Long boxMostMsgId = envelope.last_message_id == null ? Long.valueOf(0) : envelope.last_message_id;
                    Integer unreadCount = envelope.unread_message_count == null ? Integer.valueOf(0) : envelope.unread_message_count;
                    if (!isRefresh) {
                        manager.handleMessages(gid, unreadCount, envelope.messages, boxMostMsgId);
                    } else {
                        manager.handleMsgList(gid, envelope.messages);
                        // In refresh mode the callback fires once per envelope. For example, three
                        // envelopes produce three onResp calls, a null list produces none, and an
                        // error or timeout produces one onError.
                        if (callback != null) {
                            callback.onResp(null);
                        }
                    }
                }
            } else {
                if (!isRefresh) manager.fetchingGroups.remove(String.valueOf(pendingKey));
            }
        } else {
            onFailed();
        }
    }

    @Override
    public void onError(Object inc) {
        onFailed();
    }

    private void onFailed() {
        if (!isRefresh) {
            manager.fetchingGroups.remove(String.valueOf(pendingKey));
        } else if (callback != null) {
            callback.onError(null);
        }
    }
}
