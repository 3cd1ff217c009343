/*
 * Places one native distortion point on a chosen tracked face landmark, once for each face result.
 */
package org.wysaid.nativePort;

public class CGEFaceDistortionBloatWrinkle
        extends CGEFaceDistortionElement {

    private float mRadius;
    private int mTargetIndex;

    public CGEFaceDistortionBloatWrinkle(int targetIndex, float radius) {
        super(0);
        mTargetIndex = targetIndex;
        mRadius = radius;
    }

    @Override
    public void updateByFace(final CGEFaceTracker.FaceResult result,
            final float texWidth, final float texHeight) {
        // facePoints holds x, y pairs, so landmark 5 reads entries 10 and 11. The radius is scaled
        // by texWidth.
        final float x = result.facePoints.get(mTargetIndex * 2) * texHeight;
        final float y = result.facePoints.get(mTargetIndex * 2 + 1) * texHeight;
        nativeSetPointParams(mNativeAddr, x, y, mRadius * texWidth);
    }
}
