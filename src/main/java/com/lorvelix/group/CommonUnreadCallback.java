/*
 * Handles the HTTP result of a mark-read request: on success it updates the stored one-to-one
 * message identified by jid and msgUuid through QdOneMsgDAO.updateCommonUnreaded, and on error it
 * does nothing.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.network.http.data.BaseRequest;

class CommonUnreadCallback implements RequestCallback {

    final OneMsgManager owner;

    final String jid, msgUuid;

    CommonUnreadCallback(final OneMsgManager owner, final String jid, final String msguuid){
        this.owner = owner;
        this.jid = jid;
        this.msgUuid = msguuid;
    }

    @Override
    public void onRequestDone(BaseRequest request) {
        QdOneMsgDAO.updateCommonUnreaded(jid, msgUuid);
    }

    @Override
    public void onRequestError(BaseRequest request) {

    }
}
