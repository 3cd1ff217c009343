/*
 * Callback receiving one QdOneMsg once it has been marked read.
 */
package com.lorvelix.chat.listener;

import com.lorvelix.db.bean.QdOneMsg;

public interface OneMsgReadListener {
    void onOneMsgRead(QdOneMsg msg);
}
