package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A camera view that records the filtered preview into a file.
 */
public abstract class CameraRecordViewBase extends CameraGLSurfaceView {

    /** Told when a recording has ended. */
    public interface EndRecordingCallback {
        void onRecordingEnded();
    }

    /** Told whether a recording could start. */
    public interface StartRecordingCallback {
        void onRecordingStarted(boolean started);
    }

    /** Recorded time runs this many times as fast as real time (0.5 for a clip played twice as fast). */
    protected float recordTimeScale = 1.0f;

    public CameraRecordViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordTimeScale(float scale) {
        recordTimeScale = scale;
    }

    /** Starts recording into filename; the callback is told on the GL thread. */
    public abstract void startRecording(String filename, StartRecordingCallback callback);

    /**
     * Ends the recording. With a callback the file is kept and the callback told; without one the
     * recording is dropped.
     */
    public abstract void endRecording(EndRecordingCallback callback);
}
