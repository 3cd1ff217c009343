package org.wysaid.geom;

/**
 * A rectangle: its corner (x, y) and size, in pixels or in texture coordinates.
 */
public class FrameRect {

    public float x, y, width, height;

    public FrameRect() {
    }

    public FrameRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
