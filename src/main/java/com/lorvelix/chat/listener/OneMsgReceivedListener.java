/*
 * Callback receiving one incoming QdOneMsg from a one-to-one chat.
 */
package com.lorvelix.chat.listener;

import com.lorvelix.db.bean.QdOneMsg;

public interface OneMsgReceivedListener {
    void onOneMsgReceived(QdOneMsg msg);
}
