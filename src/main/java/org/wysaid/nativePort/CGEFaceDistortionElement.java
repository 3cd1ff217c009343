/*
 * Abstract base for face distortions backed by a native handle: each subclass constructor passes a
 * type constant, and the handle created from it is the first argument of every native setter.
 * createByJson reads a JSON description, builds the matching subclass, then sets its intensity and
 * a per-pixel step size from the image dimensions. For each tracked face, updateByFace feeds
 * landmark positions to the handle, and updateShiftValue rescales the stored base intensity.
 */
package org.wysaid.nativePort;

import org.json.JSONObject;
import org.wysaid.log.Logger;

public abstract class CGEFaceDistortionElement {

    protected long mNativeAddr;
    /**
     * Base intensity kept on the Java side so updateShiftValue can scale from it: a base of 0.5
     * with scale 2 sends 1.0 while this field stays 0.5, and repeated calls never compound.
     */
    public float mIntensity = 0.0f;

    public static final int TYPE_BLOAT_WRINKLE = 0;
    public static final int TYPE_FORWARD = 1;
    public static final int TYPE_LEFT = 2;

    protected native long nativeCreateHandler(int type);

    protected native void nativeSetIntensity(long handler, float intensity);

    protected native void nativeSetSteps(long handler, float stepWidth, float stepHeight);

    protected native void nativeSetPointParams(long handler, float x, float y, float radius);

    protected native void nativeSetForwardParams(long handler, float fromX, float fromY, float toX, float toY, float radius);

    protected native void nativeRelease(long handler);

    public CGEFaceDistortionElement(int type) {
        mNativeAddr = nativeCreateHandler(type);
    }

    public void setIntensity(float intensity) {
        mIntensity = intensity;
        nativeSetIntensity(mNativeAddr, intensity);
    }

    public void updateShiftValue(float scale) {
        nativeSetIntensity(mNativeAddr, mIntensity * scale);
    }

    public float getIntensity() {
        return mIntensity;
    }

    public void setSteps(float stepWidth, float stepHeight) {
        nativeSetSteps(mNativeAddr, stepWidth, stepHeight);
    }

    public void release() {
        // A zero handle means native creation failed; isValid uses the same test.
        if (mNativeAddr != 0) {
            nativeRelease(mNativeAddr);
        }
    }

    public boolean isValid() {
        return mNativeAddr != 0;
    }

    public long getFilter() {
        return mNativeAddr;
    }

    static {
        NativeLibraryLoader.load();
    }

    public abstract void updateByFace(CGEFaceTracker.FaceResult faceResult, float scaleX, float scaleY);

    public static CGEFaceDistortionElement createByJson(JSONObject obj, int imageWidth, int imageHeight) {

        if (obj == null)
            return null;

        CGEFaceDistortionElement faceDistortionElement = null;

        String type = obj.optString("type");
        // optDouble yields NaN for a missing key, and the cast keeps it NaN, so an absent
        // intensity or radius is passed on as NaN.
        float intensity = (float) obj.optDouble("intensity");
        float radius = (float) obj.optDouble("radius");

        if (type.equals("forward")) {
            int start = obj.optInt("start");
            int end = obj.optInt("end");
            faceDistortionElement = new CGEFaceDistortionForward(start, end, radius);
        } else if (type.equals("bloatWrinkle")) {
            int target = obj.optInt("target");
            faceDistortionElement = new CGEFaceDistortionBloatWrinkle(target, radius);
        } else if (type.equals("left")) {
            int start = obj.optInt("start");
            int end = obj.optInt("end");
            faceDistortionElement = new CGEFaceDistortionLeft(start, end, radius);
        } else {
            Logger.log("wysaid", "initFaceDistortions: unsupported type :" + type);
        }

        // Failure is only logged; the null or invalid element is still returned, so callers must
        // check it.
        if (faceDistortionElement == null || !faceDistortionElement.isValid()) {
            Logger.log("wysaid", "initFaceDistortions: create distortion failed");
        } else {
            faceDistortionElement.setIntensity(intensity);
            // Steps are the reciprocal of the image size, for example 720x1280 gives about 0.00139
            // and 0.00078; a zero dimension yields float infinity rather than an exception.
            faceDistortionElement.setSteps(1.0f / imageWidth, 1.0f / imageHeight);
        }

        return faceDistortionElement;
    }

}
