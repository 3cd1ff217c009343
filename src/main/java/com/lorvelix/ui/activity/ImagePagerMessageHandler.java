/*
 * Extends the open pager as matching image messages arrive, and closes it on request. Message 260
 * carries a one-to-one message and 262 a group message. Each adds a page only if it belongs to the
 * conversation the pager shows and has one of four message types, then refreshes the adapter.
 * Message 4120 finishes the activity.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.entity.FinalPage;

class ImagePagerMessageHandler extends Handler {
    final ImagePagerActivity activity;

    ImagePagerMessageHandler(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 260: {
                if (msg.obj instanceof QdOneMsg) {
                    QdOneMsg oneMsg = (QdOneMsg) msg.obj;
                    // activity.jid is dereferenced, so it must be non-null when message 260
                    // arrives; for groups the numeric gid is turned into a string to compare with
                    // activity.gid.
                    if (activity.jid.equals(oneMsg.jid) &&
                            (oneMsg.msgtype == 20002 || oneMsg.msgtype == 1014 ||
                                    oneMsg.msgtype == 10002 || oneMsg.msgtype == 12)) {
                        FinalPage page = activity.buildPageFromOneMsg(oneMsg);
                        // New pages are appended at the end, so existing positions stay valid.
                        activity.pages.add(page);
                        activity.adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 262: {
                if (msg.obj instanceof QdGroupMsg) {
                    QdGroupMsg groupMsg = (QdGroupMsg) msg.obj;
                    if (activity.gid.equals(groupMsg.gid+"") &&
                            (groupMsg.msgtype == 20002 || groupMsg.msgtype == 1014 ||
                                    groupMsg.msgtype == 10002 || groupMsg.msgtype == 12)) {
                        FinalPage page = activity.buildPageFromGroupMsg(groupMsg);
                        activity.pages.add(page);
                        activity.adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 4120: {
                activity.finish();
                break;
            }
        }
        super.handleMessage(msg);
    }
}
