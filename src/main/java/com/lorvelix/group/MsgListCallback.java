/*
 * Finishes the server fetch started by GroupMsgLoader. On success the loader's callback receives
 * the loader's offset and limit page reread from the database; on error the error is passed
 * through unchanged.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.db.dao.QdGroupMsgDAO;

class MsgListCallback implements ResponseCallback {

    final GroupMsgLoader task;

    MsgListCallback(GroupMsgLoader task) {
        this.task = task;
    }

    @Override
    public void onResp(Object o) {
        if (task.callback != null) {
            // The server payload o is not used; the returned page comes from the database query.
            task.callback.onResp(QdGroupMsgDAO.queryMsgList(task.groupId, task.offset, task.limit));
        }
    }

    @Override
    public void onError(Object o) {
        if (task.callback != null) {
            task.callback.onError(o);
        }
    }
}
