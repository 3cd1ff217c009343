package org.wysaid.geometry;

/**
 * A point or an offset of two floats.
 */
public class FloatPoint {

    public float x, y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
