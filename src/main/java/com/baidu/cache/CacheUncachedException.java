package com.baidu.cache;

/**
 * Nothing is cached under the key.
 */
public class CacheUncachedException extends Exception {
    public CacheUncachedException(String key) {
        super(key);
    }
}
