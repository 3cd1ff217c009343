package org.wysaid.sprite;

import android.opengl.GLES20;

import org.wysaid.texture.TextureInfo;

/**
 * Draws two textures of the same size over each other: the second over the first, faded by the
 * blend alpha.
 */
public class BlendFilterSession extends Sprite2d {

    protected final Sprite2d second;
    protected float blendAlpha = 0.5f;

    protected BlendFilterSession(TextureInfo first, Sprite2d second, boolean external) {
        super(first, external);
        this.second = second;
    }

    public static BlendFilterSession create(TextureInfo first, TextureInfo second, boolean external) {
        Sprite2d top = initOrNull(new Sprite2d(second, external));
        if (top == null) {
            return null;
        }
        BlendFilterSession s = initOrNull(new BlendFilterSession(first, top, external));
        if (s == null) {
            top.release();
        }
        return s;
    }

    public void setBlendAlpha(float a) {
        blendAlpha = a;
    }

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        second.moveTo(x, y);
    }

    @Override
    public void setScaling(float x, float y) {
        super.setScaling(x, y);
        second.setScaling(x, y);
    }

    /** Takes the first sprite's turn and hotspot and the blend alpha for the second. */
    public void update() {
        second.setRotation(rotation);
        second.setHotspot(hotspotX, hotspotY);
        second.setAlpha(blendAlpha);
    }

    public void prepare() {
        update();
    }

    @Override
    public void render() {
        super.render();
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        second.render();
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void release() {
        second.release();
        super.release();
    }
}
