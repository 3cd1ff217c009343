package org.wysaid.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.wysaid.log.Logger;

/**
 * Creates and deletes 2D textures on the current GL context.
 */
public class TextureLoader {

    /** A texture holding the bitmap, or 0 when there is none. */
    public static int createTexture(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return 0;
        }
        int tex = genTexture();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
        return tex;
    }

    public static int loadTexture(Bitmap bmp) {
        return createTexture(bmp);
    }

    public static int createBlankTexture(int width, int height) {
        int tex = genTexture();
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        return tex;
    }

    private static int genTexture() {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return tex[0];
    }

    public static void deleteTexture(int texture) {
        if (texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }

    /** Logs any GL error left, with the tag. */
    public static boolean checkGLError(String tag) {
        int err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR) {
            Logger.error("wysaid_GL", tag + ": glError 0x" + Integer.toHexString(err));
            return true;
        }
        return false;
    }
}
