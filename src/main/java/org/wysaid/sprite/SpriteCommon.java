package org.wysaid.sprite;

/**
 * The canvas the sprites are placed on, in pixels; positions run from the top left corner.
 */
public class SpriteCommon {

    static int canvasWidth = 1, canvasHeight = 1;

    public static void initCanvas(int width, int height) {
        canvasWidth = Math.max(1, width);
        canvasHeight = Math.max(1, height);
    }
}
