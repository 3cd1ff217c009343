/*
 * Wraps a native video player whose handle is created as a field initializer and passed to every
 * native call. A caller opens a file, then reads its size, line size and durations, applies
 * rotation and flip scale, advances with update, seeks or forces the next frame, and renders;
 * close and release end the session, and only release zeroes the handle.
 */
package org.wysaid.nativePort;

public class CGEVideoPlayerJNI {

    /**
     * Created once per instance; every method called after release passes zero to the native side.
     */
    protected long mNativeAddress = nativeCreateVideoPlayer();

    protected native long nativeCreateVideoPlayer();
    protected native void nativeRelease(long handler);
    protected native boolean nativeOpen(long handler, String filePath);
    protected native void nativeClose(long handler);
    protected native int nativeGetVideoWidth(long handler);
    protected native int nativeGetVideoHeight(long handler);
    protected native int nativeGetLinesize(long handler);
    protected native double nativeGetVideoTotalTime(long handler);
    protected native double nativeGetVideoCurrentTime(long handler);
    protected native void nativeSetRotation(long handler, float rotation);
    protected native void nativeSetFlipScale(long handler, float x, float y);
    protected native boolean nativeSeek(long handler, double time);
    protected native boolean nativeSeekAccurate(long handler, double time);
    protected native int nativeUpdate(long handler, double time);
    protected native boolean nativeForceNextFrame(long handler);
    protected native void nativeRender(long handler);

    public void release() {
        if(mNativeAddress != 0) {
            nativeRelease(mNativeAddress);
            // Zeroing makes a second release skip the native call.
            mNativeAddress = 0;
        }
    }

    public boolean open(String filePath) {
        return nativeOpen(mNativeAddress, filePath);
    }

    public void close() {
        nativeClose(mNativeAddress);
    }

    public int getVideoWidth() {
        return nativeGetVideoWidth(mNativeAddress);
    }

    public int getVideoHeight() {
        return nativeGetVideoHeight(mNativeAddress);
    }

    public int getVideoLinesize() {
        return nativeGetLinesize(mNativeAddress);
    }

    public double getVideoTotalTime() {
        return nativeGetVideoTotalTime(mNativeAddress);
    }

    public double getVideoCurrentTime() {
        return nativeGetVideoCurrentTime(mNativeAddress);
    }

    public void setRotation(float rotation) {
        nativeSetRotation(mNativeAddress, rotation);
    }

    public void setFlipscale(float x, float y) {
        nativeSetFlipScale(mNativeAddress, x, y);
    }

    public void seek(double time) {
        // The native success flag is discarded, so seek and seekAcurrate give no failure signal.
        nativeSeek(mNativeAddress, time);
    }

    public void seekAcurrate(double time) {
        nativeSeekAccurate(mNativeAddress, time);
    }

    public int update(double dt) {
        // Passes the elapsed time through unchanged and returns the native status code.
        return nativeUpdate(mNativeAddress, dt);
    }

    public boolean forceNextFrame() {
        return nativeForceNextFrame(mNativeAddress);
    }

    public void render() {
        nativeRender(mNativeAddress);
    }

}
