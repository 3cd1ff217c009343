package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;

import org.wysaid.log.Logger;
import org.wysaid.nativePort.CGEFrameRecorder;
import org.wysaid.nativePort.CGEFrameRenderer;

/**
 * Records through a CGEFrameRecorder: each filtered frame drawn while recording goes into it.
 */
public class CameraRecordGLSurfaceView extends CameraRecordViewBase {

    protected final CGEFrameRecorder recorder = new CGEFrameRecorder();

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CGEFrameRecorder getRecorder() {
        return recorder;
    }

    @Override
    public void startRecording(final String filename, final StartRecordingCallback callback) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                boolean started = cameraInstance != null && !recorder.isRecordingStarted()
                        && recorder.startRecording((int) (30 / recordTimeScale), filename);
                Logger.info(LOG_TAG, "start recording " + filename + ": " + started);
                if (callback != null) {
                    callback.onRecordingStarted(started);
                }
            }
        });
    }

    @Override
    public void endRecording(final EndRecordingCallback callback) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                recorder.endRecording(callback != null);
                if (callback != null) {
                    callback.onRecordingEnded();
                }
            }
        });
    }

    @Override
    protected void onFrameRendered(CGEFrameRenderer renderer) {
        if (recorder.isRecordingStarted()) {
            recorder.recordImageFrame();
        }
    }

    @Override
    protected void closeCamera() {
        if (recorder.isRecordingStarted()) {
            recorder.endRecording(false);
        }
        super.closeCamera();
    }
}
