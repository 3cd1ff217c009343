/*
 * Receives the result of the remote user lookup started by MailMessageFactory.getAvatar. It stores
 * the returned avatar for that jid through MailBoxDAO and asks the image handler to refresh it;
 * errors are ignored.
 */
package com.lorvelix.mail;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.entity.UserInfo;

final class AvatarUpdateCallback implements ResponseCallback {
    final String jid;

    AvatarUpdateCallback(String jid) {
        this.jid = jid;
    }

    @Override
    public void onResp(Object obj) {
        UserInfo userInfo_new = (UserInfo) obj;
        MailBoxDAO.updateAvatar(jid, 0, userInfo_new.avatar);

        HandlerRegistry.getInstance().imageHandler.refreshAvatar(jid);
    }

    @Override
    public void onError(Object obj) {
    }
}
