/*
 * First stage of loading the group list. The HTTP group list result arrives through the UI
 * callback, and when it has infos an IM GroupGetGroupListReq is sent. GroupListRespCallback then
 * merges both lists, using the forceSave and notifyChange flags carried here. Without infos the
 * caller gets onError(null) and no IM request is sent.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.im.MsgSender;
import com.lorvelix.network.http.data.result.GroupInfoListResult;
import com.lorvelix.protocol.model.GroupGetGroupListReq;

class GroupListCallback extends UICallBack {

    final GroupEngine manager;
    final boolean forceSave, notifyChange;
    final ResponseCallback callback;

    GroupListCallback(GroupEngine manager, boolean forceSave, boolean notifyChange, ResponseCallback callback) {
        this.manager = manager;
        this.forceSave = forceSave;
        this.notifyChange = notifyChange;
        this.callback = callback;
    }

    @Override
    public void onUICallBack(Object o) {
        GroupInfoListResult result = (GroupInfoListResult) o;
        onGroupListResult(result);
    }

    public void onGroupListResult(final GroupInfoListResult result) {
        if(result != null && result.infos != null) {
            GroupGetGroupListReq groupGetGroupListReq = new GroupGetGroupListReq();
            // The request's mailer serial is handed over so the response callback is tied to this
            // request; the HTTP result travels with it for the merge.
            MsgSender.getInstance().sendRequest(groupGetGroupListReq, new GroupListRespCallback(this, groupGetGroupListReq.getMailerSerial(), result));
        } else if(callback != null) {
            callback.onError(null);
        }
    }

}
