package com.baidu.cache;

/**
 * The key was cached, but its time ran out.
 */
public class CacheExpiredException extends Exception {
    public CacheExpiredException(String key) {
        super(key);
    }
}
