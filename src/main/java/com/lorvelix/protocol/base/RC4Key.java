/*
 * Process-wide holder for the RC4 key that the request encoders read. getInstance creates the
 * single instance lazily under a lock, and curKey starts at Protocol.getDefaultKey().
 */
package com.lorvelix.protocol.base;

/**
 * 保存当前加密RC4Key
 */
public class RC4Key {

    private static RC4Key instance;

    // 当前Key
    public String curKey = "";

    private RC4Key() {
        curKey = Protocol.getDefaultKey();
    }

    public static synchronized RC4Key getInstance() {
        if (null == instance) {
            instance = new RC4Key();
        }
        return instance;
    }

}
