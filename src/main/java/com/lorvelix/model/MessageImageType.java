/*
 * Kinds of image a message can carry: normal still image or GIF.
 */
package com.lorvelix.model;

public enum  MessageImageType {
    /**
     * 普通图片
     */
    NORMAL,
    /**
     * gif图片
     */
    GIF
}
