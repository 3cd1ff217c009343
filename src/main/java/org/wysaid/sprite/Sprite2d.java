package org.wysaid.sprite;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.wysaid.gl.ShaderProgram;
import org.wysaid.render.FrameDrawer;
import org.wysaid.texture.TextureInfo;
import org.wysaid.texture.TextureLoader;

/**
 * A textured quad on the sprite canvas: moved to a position, turned about its hotspot (-1..1 on
 * each axis, 0 the center), scaled, flipped and faded. Render draws it into the current viewport.
 */
public class Sprite2d {

    private static final String VSH = "attribute vec2 vPosition;\n"
            + "varying vec2 texCoord;\n"
            + "uniform vec2 canvasSize;\n"
            + "uniform vec2 halfSize;\n"
            + "uniform vec2 hotspot;\n"
            + "uniform vec2 position;\n"
            + "uniform vec2 scaling;\n"
            + "uniform vec2 flipScale;\n"
            + "uniform float rotation;\n"
            + "uniform vec4 texRect;\n"
            + "void main() {\n"
            + "  texCoord = texRect.xy + (vPosition * flipScale / 2.0 + 0.5) * texRect.zw;\n"
            + "  vec2 p = (vPosition - hotspot) * halfSize * scaling;\n"
            + "  float c = cos(rotation), s = sin(rotation);\n"
            + "  p = vec2(p.x * c - p.y * s, p.x * s + p.y * c) + position;\n"
            + "  gl_Position = vec4(p / canvasSize * 2.0 - 1.0, 0.0, 1.0);\n"
            + "}";

    protected TextureInfo texture;
    protected final boolean external;
    protected ShaderProgram program;
    protected FloatBuffer vertices;
    protected float posX, posY;
    protected float hotspotX, hotspotY;
    protected float scaleX = 1, scaleY = 1;
    protected float flipX = 1, flipY = 1;
    protected float rotation;
    protected float alpha = 1;
    protected float[] texRect = {0, 0, 1, 1};

    protected Sprite2d(TextureInfo texture, boolean external) {
        this.texture = texture;
        this.external = external;
    }

    /** Compiles the sprite's shader; false when it fails. */
    protected boolean init() {
        program = new ShaderProgram();
        program.bindAttribLocation("vPosition", 0);
        if (!program.init(VSH, external ? FrameDrawer.FSH_EXTERNAL : FrameDrawer.FSH)) {
            program.release();
            program = null;
            return false;
        }
        vertices = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(new float[]{-1, -1, 1, -1, 1, 1, -1, 1}).position(0);
        return true;
    }

    /** Returns the sprite when its shader could be built, else releases it and returns null. */
    protected static <T extends Sprite2d> T initOrNull(T sprite) {
        if (sprite.init()) {
            return sprite;
        }
        sprite.release();
        return null;
    }

    public TextureInfo getTextureInfo() {
        return texture;
    }

    public void moveTo(float x, float y) {
        posX = x;
        posY = y;
    }

    public void setPosition(float x, float y) {
        moveTo(x, y);
    }

    public void setHotspot(float x, float y) {
        hotspotX = x;
        hotspotY = y;
    }

    /** The point of the sprite placed at its position (its hotspot). */
    public void setOffset(float x, float y) {
        setHotspot(x, y);
    }

    public void setCenter(float x, float y) {
        setHotspot(x, y);
    }

    public void setScaling(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    public void setScale(float x, float y) {
        setScaling(x, y);
    }

    public void setScale(float s) {
        setScaling(s, s);
    }

    public void setRotation(float rad) {
        rotation = rad;
    }

    public void setRoll(float rad) {
        setRotation(rad);
    }

    public void setAlpha(float a) {
        alpha = a;
    }

    /** How strongly the sprite shows over the frame: its opacity. */
    public void setIntensity(float a) {
        setAlpha(a);
    }

    public void setStrength(float a) {
        setAlpha(a);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setFlipScale(float x, float y) {
        flipX = x;
        flipY = y;
    }

    /** The part of the texture drawn, in texture coordinates (x, y, width, height). */
    protected void setTextureRect(float x, float y, float w, float h) {
        texRect[0] = x;
        texRect[1] = y;
        texRect[2] = w;
        texRect[3] = h;
    }

    public void render() {
        if (program == null || texture == null || texture.textureID == 0) {
            return;
        }
        program.bind();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, texture.textureID);
        program.sendUniformi("inputTexture", 0);
        program.sendUniformf("canvasSize", SpriteCommon.canvasWidth, SpriteCommon.canvasHeight);
        program.sendUniformf("halfSize", texture.width * texRect[2] / 2.0f, texture.height * texRect[3] / 2.0f);
        program.sendUniformf("hotspot", hotspotX, hotspotY);
        program.sendUniformf("position", posX, posY);
        program.sendUniformf("scaling", scaleX, scaleY);
        program.sendUniformf("flipScale", flipX, flipY);
        program.sendUniformf("rotation", rotation);
        program.sendUniformf("texRect", texRect[0], texRect[1], texRect[2], texRect[3]);
        program.sendUniformf("alpha", alpha);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    }

    public void apply() {
        render();
    }

    public void release() {
        if (program != null) {
            program.release();
            program = null;
        }
        if (texture != null && texture.owned) {
            TextureLoader.deleteTexture(texture.textureID);
            texture = null;
        }
    }
}
