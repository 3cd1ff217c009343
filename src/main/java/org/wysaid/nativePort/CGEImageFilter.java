/*
 * Static native entry points for several image filters; each create method returns a handle that
 * the caller passes back to the setters of the same filter, and releaseNativeFilter frees a handle
 * by its address.
 */
package org.wysaid.nativePort;

public class CGEImageFilter {

    /**
     * The returned handle is what setNativeFilterIntensity and releaseNativeFilter take.
     */
    public static native long createNativeFilterByConfig(String config, float intensity);
    public static native void setNativeFilterIntensity(long handler, float intensity);
    public static native void releaseNativeFilter(long nativeAddress);

    /*Enlarge 2 eyes and mouth*/
    public static native long createEnlarge2EyesAndMouthFilter();
    public static native void setEnlarge2EyesAndMouthFilterArgs(long handler, float leftEye, float rightEye, float mouth);

    public static native long createSharpenFaceEnlargeEyeFileter();
    public static native void setArgsSFEE(long handler, float smallSlimFaceRatio, float bigSlimFaceRatio, float eyeScale, float mouthScale);
    /**
     * Six x,y points follow the handle in order, one pair per argument couple from pX1,pY1 through
     * pX6,pY6.
     */
    public static native void updateKeyPointsSFEE(long handler, float pX1, float pY1, float pX2, float pY2, float pX3, float pY3,
                                                  float pX4, float pY4, float pX5, float pY5, float pX6, float pY6);

    /*Alien Look*/
    public static native long createAlienLookFilter();
    public static native void setAlienLookFilterArgs(long handler, float eyeScale, float mouthScale, float faceScale);
    public static native void setAlienLookFilterPosition(long handler, float left, float top, float right, float bottom, float leftEye, float rightEye);

    /*
    * Enlarge two eyes
    * */
    public static native long createEnlarge2EyesFilter();
    public static native void setEnlarge2EyesFilterIntensity(long handler, float intensity);
    /**
     * The two scales come first, then the left eye position followed by the right eye position.
     */
    public static native void setEnlarge2EyesFilterArgs(long handler, float leftEyeScale, float rightEyeScale,
                                                        float leftEyeX, float leftEyeY, float rightEyeX, float rightEyeY);



}
