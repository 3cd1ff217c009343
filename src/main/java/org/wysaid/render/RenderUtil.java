package org.wysaid.render;

/**
 * Small types for rendering.
 */
public class RenderUtil {

    /** A part of the view, in parts of its width and height. */
    public static class Viewport {
        public int x, y, width, height;

        public Viewport(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
