/*
 * Kinds of image used in DIY content: animated GIF or DIY picture.
 */
package com.lorvelix.model;

public enum  DiyImageType {
    /**
     * gif图片
     */
    GIF,
    /**
     * diy图
     */
    DIY
}
