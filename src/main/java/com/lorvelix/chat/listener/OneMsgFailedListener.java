/*
 * Callback receiving one QdOneMsg whose one-to-one send failed.
 */
package com.lorvelix.chat.listener;

import com.lorvelix.db.bean.QdOneMsg;

public interface OneMsgFailedListener {
    void onOneMsgFailed(QdOneMsg msg);
}
