/*
 * Builds a string of random decimal digits, with each digit from 0 to 9 drawn on its own.
 */
package com.lorvelix.protocol.codec;

import java.util.Random;

public class RandomDigits {

    /**
     * 产生随机数字字符串
     */
    public static String randomDigits(int length) {
        // Zero or negative lengths become 1, so the result is never empty. randomDigits(4) might
        // return "0392", leading zero included.
        if (length <= 0) {
            length = 1;
        }

        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

}
