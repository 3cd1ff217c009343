/*
 * Serializable holder whose mMsg is transient, so serialization drops the message.
 */
package com.lorvelix.db.bean;

import java.io.Serializable;

public class BaseNotifyMsgWarper implements Serializable {

    transient public BaseNotifyMsg mMsg;

}
