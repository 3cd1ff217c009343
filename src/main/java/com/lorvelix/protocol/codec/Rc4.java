/*
 * RC4 stream cipher over byte arrays. keySchedule builds a 256-entry permutation from the UTF-8
 * key, and process generates the keystream and XORs it with the input. Because XOR undoes itself,
 * crypt and decrypt are the same operation. Each call builds a new schedule from the key, so
 * applying either method twice with the same key restores the original bytes.
 */
package com.lorvelix.protocol.codec;

import java.io.UnsupportedEncodingException;

public class Rc4 {

    /**
     * RC4加密
     */
    public static byte[] crypt(byte[] bin, String key) {
        return (bin == null || key == null) ? null : process(bin, key);
    }

    public static byte[] decrypt(byte[] bin, String key) {
        return (bin == null || key == null) ? null : process(bin, key);
    }

    // 初始化
    private static byte[] keySchedule(String key) {
        // 将key转换为UTF-8字节
        byte key_b[] = null;
        try {
            key_b = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The identity box is filled before the key check. u cycles through the key bytes, so a
        // 3-byte key repeats every third step of the mixing loop.
        byte sbox[] = new byte[256];
        for (int i = 0; i < 256; ++i) {
            sbox[i] = (byte) i;
        }
        if (key_b == null || key_b.length == 0) {
            return null;
        }
        int j = 0;
        int u = 0;
        for (int i = 0; i < 256; ++i) {
            j = j + (key_b[u] & 0xff) + (sbox[i] & 0xff);
            j = j & 255;
            byte tmp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = tmp;
            u++;
            u = u % key_b.length;
        }
        return sbox;
    }

    // 加密 or 解密
    private static byte[] process(byte[] bin, String key) {
        byte sbox[] = keySchedule(key);
        // The output has the same length as the input; bin is only read, never changed.
        byte ret[] = new byte[bin.length];

        int i = 0;
        int j = 0;
        int n = 0;

        while (n < bin.length) {
            i = ++i;
            i = i & 0xff;
            j = j + (sbox[i] & 0xff);
            j = j & 255;

            byte tmp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = tmp;

            int k = (sbox[i] & 0xff) + (sbox[j] & 0xff);
            k = k & 255;
            ret[n] = ((byte) (sbox[k] ^ bin[n]));
            n++;
        }

        return ret;
    }

}
