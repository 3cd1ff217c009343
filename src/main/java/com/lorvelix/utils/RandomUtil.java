/*
 * Static helpers that make pseudo-random values, with a new java.util.Random built on each call.
 */
package com.lorvelix.utils;

import java.util.Random;

public class RandomUtil {
    public static String randomDigits(int count) {
        // A count of zero or less is raised to one, so randomDigits(0) returns a single digit from
        // 0 to 9.
        if (count <= 0) {
            count = 1;
        }
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < count; i++) {
            sb.append(rand.nextInt(10));
        }
        return sb.toString();
    }

    public static int randomInt(int bound) {
        Random rand = new Random();
        // The bound must be positive, or nextInt throws IllegalArgumentException.
        return rand.nextInt(bound);
    }
}
