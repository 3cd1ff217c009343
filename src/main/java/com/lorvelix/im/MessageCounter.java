/*
 * Keeps a process-wide message count and a pending count, and tells the quit handler when the
 * message count changes.
 */
package com.lorvelix.im;

import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.utils.LogUtils;

public class MessageCounter {

    private static MessageCounter instance;

    private int msgNum;
    private int pendingNum;

    private MessageCounter() {
    }

    public static MessageCounter getInstance() {
        synchronized (MessageCounter.class) {
            if (instance == null) {
                instance = new MessageCounter();
            }
            return instance;
        }
    }

    public void increaseMsgNum(int num) {
        LogUtils.log("IMConst", "updateNum num:" + num);
        // A negative count set through setMsgNum blocks both increases and the change notice until
        // a non-negative value is set.
        if (msgNum >= 0) {
            msgNum += num;
            HandlerRegistry.getInstance().quitHandler.onMsgNumChanged();
        }
    }

    public void reduceMsgNum(int num) {
        LogUtils.log("IMConst", "reduceNum num:" + num);
        // Clamps at zero: from 3, reducing by 5 or by 3 both give 0.
        if (msgNum > num) {
            msgNum -= num;
        } else {
            msgNum = 0;
        }
        HandlerRegistry.getInstance().quitHandler.onMsgNumChanged();
    }

    public void setMsgNum(int num) {
        LogUtils.log("IMConst", "setMsgNum num:" + num);
        msgNum = num;
    }

    public void setPendingNum(int num) {
        pendingNum = num;
    }

    public void decreasePendingNum() {
        // Never goes below zero; at 0 this does nothing.
        if (pendingNum > 0)
            pendingNum--;
    }

    public int getPendingNum() {
        return pendingNum;
    }
}
