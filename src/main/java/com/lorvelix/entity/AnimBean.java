/*
 * Holds a view's offset point and pop-out angle for an animation.
 */
package com.lorvelix.entity;

import android.graphics.PointF;

public class AnimBean {
    /**
     * View距离点中心位置
     */
    public PointF point;

    /**
     * 弹出角度
     */
    public int angle;

}
