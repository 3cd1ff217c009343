/*
 * Stand-in for the native face tracker that the face-mask effect (FaceMaskRenderer) loads with the
 * effect's video as its model, tracks and draws through; it can't be had here. It keeps a
 * CGEFaceTracker, which finds no face, so it has no frame size and no results, and draws nothing.
 */
package org.wysaid.media;

import android.content.Context;

import org.wysaid.nativePort.CGEFaceTracker;

/**
 * A face tracker loaded from a model file, for effects that track faces themselves. Its results
 * are the faces the tracker found in the last frame it was given.
 */
public class FaceTrackerWrapper {

    private final Context context;
    private CGEFaceTracker tracker;
    private CGEFaceTracker.FaceResult[] results;
    private int width, height, frameWidth, frameHeight;

    public FaceTrackerWrapper(Context context) {
        this.context = context;
    }

    /** Loads the model; its mask size stays 0 until a frame is tracked. */
    public boolean load(String modelPath) {
        if (tracker == null) {
            tracker = CGEFaceTracker.createFaceTracker(65537, 1);
        }
        return tracker != null && modelPath != null;
    }

    public void reset() {
        results = null;
        width = height = 0;
    }

    public void activate() {
    }

    public CGEFaceTracker.FaceResult[] getResults() {
        return results;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    /** Draws the tracked mask; nothing while no face is tracked. */
    public void renderOutput() {
    }

    public void release() {
        if (tracker != null) {
            tracker.release();
            tracker = null;
        }
        results = null;
    }
}
