package org.wysaid.draw;

import org.wysaid.gl.ShaderProgram;

/**
 * Draws points of one colour from a vertex buffer that its user fills, with positions in pixels of
 * the canvas size.
 */
public class PointDrawer {

    private static final String VSH = "attribute vec2 vPosition;\n"
            + "uniform vec2 canvasSize;\n"
            + "void main() {\n"
            + "  gl_PointSize = 4.0;\n"
            + "  gl_Position = vec4(vPosition / canvasSize * 2.0 - 1.0, 0.0, 1.0);\n"
            + "}";

    private static final String FSH = "precision mediump float;\n"
            + "uniform vec4 color;\n"
            + "void main() {\n"
            + "  gl_FragColor = color;\n"
            + "}";

    private final ShaderProgram program;
    private int vertexBuffer;

    private PointDrawer(ShaderProgram program) {
        this.program = program;
    }

    public static PointDrawer create() {
        ShaderProgram program = new ShaderProgram();
        program.bindAttribLocation("vPosition", 0);
        if (!program.init(VSH, FSH)) {
            program.release();
            return null;
        }
        return new PointDrawer(program);
    }

    public ShaderProgram getProgram() {
        return program;
    }

    public void setColor(float r, float g, float b, float a) {
        program.bind();
        program.sendUniformf("color", r, g, b, a);
    }

    public void setCanvasSize(float width, float height) {
        program.bind();
        program.sendUniformf("canvasSize", width, height);
    }

    public int getVertexBuffer() {
        return vertexBuffer;
    }

    public void setVertexBuffer(int buffer) {
        vertexBuffer = buffer;
    }

    public void release() {
        if (vertexBuffer != 0) {
            android.opengl.GLES20.glDeleteBuffers(1, new int[]{vertexBuffer}, 0);
            vertexBuffer = 0;
        }
        program.release();
    }
}
