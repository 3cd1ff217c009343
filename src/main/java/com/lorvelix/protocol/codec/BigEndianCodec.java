/*
 * Reads and writes 32-bit ints at a given offset in big-endian order, with the most significant
 * byte first.
 */
package com.lorvelix.protocol.codec;

public class BigEndianCodec {

    public static int readInt(byte[] bytes, int start) {
        int value = 0;
        for (int i = 0; i < 4; ++i) {
            int shift = (4 - 1 - i) * 8;
            int b = bytes[i + start];
            // Java bytes are signed, so -1 is raised to 255 before the shift; without this step, a
            // negative byte would lower the sum.
            if (b < 0) {
                b += 256;
            }
            value += b << shift;
        }
        return value;
    }

    /**
     * Example: the value 34 is written as 00 00 00 22.
     */
    public static void writeInt(byte[] bytes, int start, int value) {
        for (int i = 0; i < 4; ++i) {
            int offset = (4 - 1 - i) * 8;
            bytes[i + start] = (byte) ((value >>> offset) & 0xFF);
        }
    }
}
