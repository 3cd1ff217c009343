/*
 * Stand-in for the native CGE frame recorder, which can't be had here: it counts the frames and
 * keeps the time of a recording into the file it is given, but encodes nothing into it.
 */
package org.wysaid.nativePort;

import java.io.File;

public class CGEFrameRecorder extends CGEFrameRenderer {

    String outputFile;
    long startTime;
    int recordedFrames;
    boolean recording;

    public boolean startRecording(int fps, String filename) {
        if (filename == null || !new File(filename).getAbsoluteFile().getParentFile().isDirectory()) {
            return false;
        }
        outputFile = filename;
        startTime = System.currentTimeMillis();
        recordedFrames = 0;
        recording = true;
        return true;
    }

    public boolean isRecordingStarted() {
        return recording;
    }

    public void recordImageFrame() {
        if (recording) {
            recordedFrames++;
        }
    }

    /** Milliseconds recorded so far. */
    public long getTimestamp() {
        return recording ? System.currentTimeMillis() - startTime : 0;
    }

    /** Ends the recording; a recording not saved is deleted. */
    public boolean endRecording(boolean shouldSave) {
        if (!recording) {
            return false;
        }
        recording = false;
        if (!shouldSave) {
            new File(outputFile).delete();
        }
        return true;
    }
}
