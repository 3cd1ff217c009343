package org.wysaid.gl;

import org.wysaid.render.FrameDrawer;

/**
 * Draws a 2D texture over the current viewport, as it is.
 */
public class FilterHolder {

    private final FrameDrawer drawer;

    private FilterHolder(FrameDrawer drawer) {
        this.drawer = drawer;
    }

    public static FilterHolder create() {
        FrameDrawer drawer = FrameDrawer.create(false);
        return drawer == null ? null : new FilterHolder(drawer);
    }

    public void draw(int texture) {
        drawer.draw(texture);
    }

    public void drawTexture(int texture) {
        drawer.draw(texture);
    }

    public void render(int texture) {
        drawer.draw(texture);
    }

    public void release() {
        drawer.release();
    }
}
