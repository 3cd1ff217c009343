/*
 * Stand-in for the native face tracker of the CGE renderer, which can't be had here: it finds no
 * face in any frame (trackFace gives null) and its face mesh tables are empty.
 */
package org.wysaid.nativePort;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class CGEFaceTracker {

    public enum FaceDataFormat {
        Format_RGBA8888, Format_BGRA8888, Format_GRAY8, Format_NV21
    }

    public enum FaceOrientation {
        Orientation_UP, Orientation_RIGHT, Orientation_DOWN, Orientation_LEFT
    }

    /** Runs on the GL thread of a camera view: set up once, then called for every frame. */
    public interface TrackerProcessor {
        void setupProc(CGEFrameRenderer renderer, int width, int height);

        void processTracking(CGEFrameRenderer renderer);

        void drawProcResults();

        void clearData();
    }

    /** One tracked face: 106 points as x,y pairs, and the geometry computed from them. */
    public static class FaceResult {
        public FloatBuffer facePoints;
        public float leftEyeX, leftEyeY, rightEyeX, rightEyeY;
        public float eyeCenterX, eyeCenterY, noseX, noseY, jawX, jawY, mouthX, mouthY;
        public float eyeDis, roll;
        public boolean isMouthOpen;
    }

    final int flags;
    final int mode;

    private CGEFaceTracker(int flags, int mode) {
        this.flags = flags;
        this.mode = mode;
    }

    public static CGEFaceTracker createFaceTracker(int flags, int mode) {
        return new CGEFaceTracker(flags, mode);
    }

    /** Gives 212 floats per face found, or null when there is none; the stand-in finds none. */
    public float[] trackFace(Buffer image, int width, int height, int stride, FaceDataFormat format, FaceOrientation orientation) {
        return null;
    }

    /** The faces found in the image, or null; the stand-in finds none. */
    public FaceResult[] detectFace(android.graphics.Bitmap image) {
        return null;
    }

    public FaceResult[] convertResult(float[] result) {
        if (result == null || result.length < 212) {
            return null;
        }
        FaceResult[] faces = new FaceResult[result.length / 212];
        for (int i = 0; i < faces.length; i++) {
            faces[i] = new FaceResult();
            faces[i].facePoints = FloatBuffer.wrap(result, i * 212, 212).slice();
        }
        return faces;
    }

    public void release() {
    }

    public static short[] getMeshIndices() {
        return new short[0];
    }

    public static short[] getMeshAdditionalIndices() {
        return new short[0];
    }

    public static short[] getMeshOutlineIndices() {
        return new short[0];
    }

    /** Adds the points around the face to the tracked ones; the stand-in's mesh has none. */
    public static void calcAdditionalVertices(FloatBuffer points, FloatBuffer output, boolean withEyes) {
    }
}
