/*
 * Sets up face tracking and draws nothing. The constructor disables faceEnabled and creates a
 * CGEFaceTracker from trackerFlags and mode -1. isValid and isReady always report true, and draw
 * leaves the frame unchanged.
 */
package org.wysaid.effect;

import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.nativePort.CGEFrameRenderer;

public class FaceTrackFilter extends TrackingEffectBase
{

    public FaceTrackFilter()
    {
        // Init common properties
        super(false);
        faceEnabled = false;
        trackerMode = -1;
        faceTracker = CGEFaceTracker.createFaceTracker(trackerFlags, trackerMode);
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    @Override
    public boolean isReady()
    {
        return true;
    }

    @Override
    public void draw(CGEFrameRenderer renderer)
    {

    }
}
