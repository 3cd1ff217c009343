/*
 * Loads one page of a group's messages on a worker thread, then decides after the run whether the
 * local page is enough. If the page holds a message with stat -1, more messages are requested from
 * the server through the engine, and MsgListCallback rereads the page afterwards. Otherwise the
 * page, or null when it is empty, goes straight to the callback. run writes lastMsgId and msgs,
 * and onPostRun reads them.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.utils.LogUtils;

import java.util.List;

class GroupMsgLoader extends ThreadPoolJob {

    final GroupEngine manager;
    final long groupId;
    final int offset;
    final int limit;
    final ResponseCallback callback;

    /**
     * Stays 0 unless a stat -1 message is found; any value above 0 sends onPostRun down the
     * server-fetch path.
     */
    long lastMsgId = 0;
    List<QdGroupMsg> msgs;

    GroupMsgLoader(GroupEngine manager, long groupId, int offset, int limit, ResponseCallback callback) {
        this.manager = manager;
        this.groupId = groupId;
        this.offset = offset;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    protected void run() {
        // Read state is updated before the page is queried.
        QdGroupMsgDAO.updateReaded();
        msgs = IMDBHelper.getInstance().queryAll(QdGroupMsg.class, "gid=?",
                new String[]{String.valueOf(groupId)},
                "_id desc",
                offset + ", " + limit);
        LogUtils.log("Group", "list size >>> " + (msgs != null ? msgs.size() : 0));
        if(msgs != null && !msgs.isEmpty())  {
            // Rows come newest first, so the first stat -1 row found is the newest such row in the
            // page; its msgid must parse as a number.
            for(int i = 0; i < msgs.size(); i++) {
                QdGroupMsg msg = msgs.get(i);
                if(-1 == msg.stat) {
                    lastMsgId = Long.parseLong(msg.msgid);
                    break;
                }
            }
            LogUtils.log("Group" ,"msgid:"+lastMsgId);
        }
    }

    @Override
    protected void onPostRun() {
        LogUtils.log("Group","msgid:"+lastMsgId);
        if(lastMsgId > 0) {
            // Example: lastMsgId 120 with limit 20 asks for 20 messages starting at 100.
            manager.getGroupMsg(groupId, lastMsgId - limit, limit, new MsgListCallback(this));
        } else {
            if(msgs != null && !msgs.isEmpty()) {
                if(callback != null) {
                    callback.onResp(msgs);
                }
            } else {
                if(callback != null) {
                    // notify empty list
                    callback.onResp(null);
                }
            }
        }
    }
}
