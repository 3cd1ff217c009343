/*
 * Outgoing request base that stamps each new non-ping request with the next serial from
 * SerialGenerator, and orders requests by priority, then by serial.
 */
package com.lorvelix.protocol.base;

import com.lorvelix.protocol.codec.DebugLog;
import com.lorvelix.protocol.codec.SerialGenerator;

public abstract class MsgReq extends MsgPacket implements
        Comparable<MsgReq> {
    private static final String TAG = MsgReq.class.getSimpleName();
    public static final int PRIORITY_HIGH = 4;
    public static final int PRIORITY_NORMAL = 2;

    public static final int PRIORITY_LOW = 1;

    /**
     * Read by compareTo, where larger values sort first; it stays PRIORITY_NORMAL unless the
     * three-argument constructor sets it.
     */
    protected int priority = PRIORITY_NORMAL;

    public MsgReq(int mailerType, String senderjid) {
        super(mailerType, SerialGenerator.nextSerial(), senderjid);
    }


    /**
     * Ping requests do not call SerialGenerator, so their serial stays 0.
     */
    public MsgReq(boolean ping) {
        super(ping);
    }

    public MsgReq(int priority, int mailerType, String senderjid) {
        super(mailerType, SerialGenerator.nextSerial(), senderjid);
        this.priority = priority;
    }

    /**
     * Higher priority sorts first, then the lower serial. A HIGH (4) request precedes a NORMAL (2)
     * one. Between two NORMAL requests with serials 100 and 101, the one with 100 returns -1 and
     * comes first.
     */
    @Override
    public int compareTo(MsgReq that) {
        if (that.priority < this.priority) {
            return -1;
        } else if (that.priority > this.priority) {
            return 1;
        } else {//priority equals
            if (that.mailerSerial < this.mailerSerial)
                return 1;
                //this == that  should be 0 for prior process
            else if (that.mailerSerial > this.mailerSerial)
                return -1;
            else return 0;
        }

    }

    /**
     * Frames the text between begin and end marker lines so that one request's dump stands out in
     * the debug log.
     */
    protected void dumpReqStr(String tag, String reqString) {
        DebugLog.debug(tag, "--------------Req BEGIN---------------");
        DebugLog.debug(tag, reqString);
        DebugLog.debug(tag, "--------------Req END-----------------");
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
