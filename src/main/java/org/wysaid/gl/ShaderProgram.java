package org.wysaid.gl;

import android.opengl.GLES20;

import org.wysaid.log.Logger;

/**
 * A GLSL program: attribute locations are bound before init links it; uniforms are sent by name
 * to the program in use.
 */
public class ShaderProgram {

    private static final String LOG_TAG = "wysaid_ShaderProgram";

    private int programID;

    public ShaderProgram() {
        programID = GLES20.glCreateProgram();
    }

    public int programID() {
        return programID;
    }

    public void bindAttribLocation(String name, int index) {
        GLES20.glBindAttribLocation(programID, index, name);
    }

    /** Compiles both shaders and links them; false with a log when one fails. */
    public boolean init(String vertexShader, String fragmentShader) {
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        if (vs == 0 || fs == 0) {
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            return false;
        }
        GLES20.glAttachShader(programID, vs);
        GLES20.glAttachShader(programID, fs);
        GLES20.glLinkProgram(programID);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        int[] status = new int[1];
        GLES20.glGetProgramiv(programID, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Logger.error(LOG_TAG, "link failed: " + GLES20.glGetProgramInfoLog(programID));
            return false;
        }
        return true;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Logger.error(LOG_TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public void bind() {
        GLES20.glUseProgram(programID);
    }

    public void use() {
        bind();
    }

    public int uniformLocation(String name) {
        return GLES20.glGetUniformLocation(programID, name);
    }

    public void sendUniformf(String name, float x) {
        GLES20.glUniform1f(uniformLocation(name), x);
    }

    public void sendUniformf(String name, float x, float y) {
        GLES20.glUniform2f(uniformLocation(name), x, y);
    }

    public void sendUniformf(String name, float x, float y, float z) {
        GLES20.glUniform3f(uniformLocation(name), x, y, z);
    }

    public void sendUniformf(String name, float x, float y, float z, float w) {
        GLES20.glUniform4f(uniformLocation(name), x, y, z, w);
    }

    public void sendUniformi(String name, int x) {
        GLES20.glUniform1i(uniformLocation(name), x);
    }

    public void setUniform1f(String name, float x) {
        sendUniformf(name, x);
    }

    public void setUniform2f(String name, float x, float y) {
        sendUniformf(name, x, y);
    }

    public void setUniform1i(String name, int x) {
        sendUniformi(name, x);
    }

    public void sendUniformMat4(String name, float[] matrix) {
        GLES20.glUniformMatrix4fv(uniformLocation(name), 1, false, matrix, 0);
    }

    public void release() {
        if (programID != 0) {
            GLES20.glDeleteProgram(programID);
            programID = 0;
        }
    }
}
