/*
 * Two independent counters, each seeded with the current time in milliseconds and advanced under
 * its own lock, so concurrent calls on one counter get distinct, increasing values. MsgReq takes
 * its serials from nextSerial.
 */
package com.lorvelix.protocol.codec;

public class SerialGenerator {
    private static byte[] lockA = new byte[0];
    private static byte[] lockB = new byte[0];
    private static long serialA = System.currentTimeMillis();
    private static long serialB = System.currentTimeMillis();

    public static long nextSerial() {
        synchronized (lockA) {
            // The modulo turns Long.MAX_VALUE into 0, so the counter wraps to zero instead of
            // going negative.
            serialA = (serialA + 1) % Long.MAX_VALUE;
            return serialA;
        }
    }

    public static long nextAltSerial() {
        synchronized (lockB) {
            serialB = (serialB + 1) % Long.MAX_VALUE;
            return serialB;
        }
    }
}
