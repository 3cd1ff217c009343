package org.wysaid.filter;

import org.wysaid.render.FrameDrawer;

/**
 * Draws the frames of the video player it is set on over the whole view, flipped by its scale
 * and faded by its intensity.
 */
public class VideoFilter extends FrameDrawer {

    protected VideoFilter(boolean external) {
        super(external);
    }

    public static VideoFilter create(boolean external) {
        VideoFilter filter = new VideoFilter(external);
        return filter.init() ? filter : null;
    }

    public void setScale(float x, float y) {
        setFlipScale(x, y);
    }

    public void setIntensity(float alpha) {
        setAlpha(alpha);
    }
}
