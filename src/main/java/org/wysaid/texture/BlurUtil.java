package org.wysaid.texture;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.wysaid.gl.ShaderProgram;

/**
 * Blurs a texture into a texture of its own (or into the one given) through a framebuffer. It can
 * also be drawn into directly, between begin and end.
 */
public class BlurUtil {

    private static final String VSH = "attribute vec2 vPosition;\n"
            + "varying vec2 texCoord;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(vPosition, 0.0, 1.0);\n"
            + "  texCoord = vPosition / 2.0 + 0.5;\n"
            + "}";

    private static final String FSH = "precision mediump float;\n"
            + "varying vec2 texCoord;\n"
            + "uniform sampler2D inputTexture;\n"
            + "uniform vec2 step;\n"
            + "void main() {\n"
            + "  vec4 c = vec4(0.0);\n"
            + "  for (int i = -2; i <= 2; i++) {\n"
            + "    for (int j = -2; j <= 2; j++) {\n"
            + "      c += texture2D(inputTexture, texCoord + vec2(float(i), float(j)) * step);\n"
            + "    }\n"
            + "  }\n"
            + "  gl_FragColor = c / 25.0;\n"
            + "}";

    private final ShaderProgram program;
    private final FloatBuffer vertices;
    private int framebuffer;
    private int texture;
    private int width, height;

    private BlurUtil(ShaderProgram program) {
        this.program = program;
        vertices = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(new float[]{-1, -1, 1, -1, 1, 1, -1, 1}).position(0);
    }

    public static BlurUtil create() {
        ShaderProgram program = new ShaderProgram();
        program.bindAttribLocation("vPosition", 0);
        if (!program.init(VSH, FSH)) {
            program.release();
            return null;
        }
        return new BlurUtil(program);
    }

    public boolean isReady() {
        return framebuffer != 0 && texture != 0;
    }

    /** Makes the result texture width x height, with its framebuffer. */
    public void init(int w, int h) {
        if (isReady() && w == width && h == height) {
            return;
        }
        releaseTarget();
        width = w;
        height = h;
        texture = TextureLoader.createBlankTexture(w, h);
        int[] fb = new int[1];
        GLES20.glGenFramebuffers(1, fb, 0);
        framebuffer = fb[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
    }

    /** Draws into the result texture until end. */
    public void begin() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, width, height);
    }

    public void end() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Blurs src (srcWidth x srcHeight) into dst (dstWidth x dstHeight), or, with dst 0, into the
     * result texture of the source's size.
     */
    public void process(int src, int srcWidth, int srcHeight, int dst, int dstWidth, int dstHeight) {
        if (dst == 0) {
            init(srcWidth, srcHeight);
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer == 0 ? genFramebuffer() : framebuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, dst, 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, dst == 0 ? srcWidth : dstWidth, dst == 0 ? srcHeight : dstHeight);
        program.bind();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, src);
        program.sendUniformi("inputTexture", 0);
        program.sendUniformf("step", 2.0f / Math.max(1, srcWidth), 2.0f / Math.max(1, srcHeight));
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        if (dst != 0 && texture != 0) {
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private int genFramebuffer() {
        int[] fb = new int[1];
        GLES20.glGenFramebuffers(1, fb, 0);
        framebuffer = fb[0];
        return framebuffer;
    }

    public int getResultTexture() {
        return texture;
    }

    public int getTextureId() {
        return texture;
    }

    private void releaseTarget() {
        if (framebuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
            framebuffer = 0;
        }
        TextureLoader.deleteTexture(texture);
        texture = 0;
    }

    public void release() {
        releaseTarget();
        program.release();
    }
}
