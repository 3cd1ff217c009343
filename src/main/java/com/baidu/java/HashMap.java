package com.baidu.java;

/**
 * The SDK's HashMap: java.util.HashMap under its own name.
 */
public class HashMap<K, V> extends java.util.HashMap<K, V> {
    private static final long serialVersionUID = 1L;
}
