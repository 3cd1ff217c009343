/*
 * Feeds a TYPE_FORWARD native distortion with two face landmarks and a radius, all rescaled on
 * every updateByFace call.
 */
package org.wysaid.nativePort;

public class CGEFaceDistortionForward extends CGEFaceDistortionElement {
    private int mTargetA;
    private int mTargetB;
    private float mRadius;

    public CGEFaceDistortionForward(int targetA, int targetB, float radius) {
        super(TYPE_FORWARD);
        mTargetA = targetA;
        mTargetB = targetB;
        mRadius = radius;
    }

    @Override
    public void updateByFace(CGEFaceTracker.FaceResult faceResult, float scaleX, float scaleY) {
        // both coordinates of the points use the second scale, the radius uses the first
        float x1 = faceResult.facePoints.get(mTargetA * 2) * scaleY;
        // Landmark k occupies entries 2k and 2k+1 of facePoints, so target 3 reads entries 6 and
        // 7.
        float y1 = faceResult.facePoints.get(mTargetA * 2 + 1) * scaleY;

        float x2 = faceResult.facePoints.get(mTargetB * 2) * scaleY;
        float y2 = faceResult.facePoints.get(mTargetB * 2 + 1) * scaleY;

        nativeSetForwardParams(mNativeAddr, x1, y1, x2, y2, mRadius * scaleX);
    }
}
