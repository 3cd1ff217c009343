/*
 * Stand-in for the native CGE frame renderer, which can't be had here. It keeps the settings it is
 * given (sizes, filter config and intensity) and hands each frame through unchanged: it runs no
 * filter and draws nothing.
 */
package org.wysaid.nativePort;

public class CGEFrameRenderer {

    int srcWidth, srcHeight, dstWidth, dstHeight;
    String filterConfig;
    float filterIntensity = 1.0f;
    int frames;

    public boolean init(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
        this.dstWidth = dstWidth;
        this.dstHeight = dstHeight;
        return true;
    }

    /** Takes the camera or video texture of the next frame with its transform. */
    public void update(int externalTexture, float[] transformMatrix) {
        frames++;
    }

    public void runProc() {
    }

    public void render(int x, int y, int width, int height) {
    }

    public void drawCache() {
    }

    public void bindImageFBO() {
    }

    public void swapBufferFBO() {
    }

    public int queryTargetTexture() {
        return 0;
    }

    public int queryBufferTexture() {
        return 0;
    }

    public void processWithFilter(long nativeFilter) {
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public void setSrcRotation(float rad) {
    }

    public void setSrcFlipScale(float x, float y) {
    }

    public void setRenderFlipScale(float x, float y) {
    }

    public void release() {
    }
}
