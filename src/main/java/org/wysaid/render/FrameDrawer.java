package org.wysaid.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.wysaid.gl.ShaderProgram;

/**
 * Draws a texture over the current viewport, flipped, scaled and faded as set. An external
 * drawer draws the OES textures of video and camera frames, with their transform.
 */
public class FrameDrawer {

    private static final String VSH = "attribute vec2 vPosition;\n"
            + "varying vec2 texCoord;\n"
            + "uniform mat4 transform;\n"
            + "uniform vec2 flipScale;\n"
            + "uniform float scale;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(vPosition * flipScale * scale, 0.0, 1.0);\n"
            + "  texCoord = (transform * vec4(vPosition / 2.0 + 0.5, 0.0, 1.0)).xy;\n"
            + "}";

    /** The fragment shaders of a textured quad with an alpha, for a plain and a camera texture; sprites draw with them too. */
    public static final String FSH = "precision mediump float;\n"
            + "varying vec2 texCoord;\n"
            + "uniform sampler2D inputTexture;\n"
            + "uniform float alpha;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(inputTexture, texCoord) * alpha;\n"
            + "}";

    public static final String FSH_EXTERNAL = "#extension GL_OES_EGL_image_external : require\n"
            + FSH.replace("sampler2D", "samplerExternalOES");

    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private ShaderProgram program;
    private final boolean external;
    private final FloatBuffer vertices;
    private float flipX = 1, flipY = 1, scale = 1, alpha = 1;

    protected FrameDrawer(boolean external) {
        this.external = external;
        vertices = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(new float[]{-1, -1, 1, -1, 1, 1, -1, 1}).position(0);
    }

    /** Builds the shader; false when it fails. */
    protected boolean init() {
        program = new ShaderProgram();
        program.bindAttribLocation("vPosition", 0);
        if (!program.init(VSH, external ? FSH_EXTERNAL : FSH)) {
            program.release();
            return false;
        }
        return true;
    }

    /** A drawer for OES (external) textures, or for 2D textures; null when its shader fails. */
    public static FrameDrawer create(boolean external) {
        FrameDrawer drawer = new FrameDrawer(external);
        return drawer.init() ? drawer : null;
    }

    public void setFlipScale(float x, float y) {
        flipX = x;
        flipY = y;
    }

    public void setScale(float s) {
        scale = s;
    }

    public void setAlpha(float a) {
        alpha = a;
    }

    public void draw(int texture) {
        draw(texture, IDENTITY);
    }

    public void draw(int texture, float[] transform) {
        program.bind();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, texture);
        program.sendUniformi("inputTexture", 0);
        program.sendUniformMat4("transform", transform);
        program.sendUniformf("flipScale", flipX, flipY);
        program.sendUniformf("scale", scale);
        program.sendUniformf("alpha", alpha);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    }

    public void release() {
        program.release();
    }
}
