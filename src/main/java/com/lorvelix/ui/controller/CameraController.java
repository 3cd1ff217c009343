/*
 * Drives a camera preview view for taking photos and recording video in segments. takePicture
 * hands a PictureCaptureCallback to the view, and that callback saves the bitmap through
 * savePicture. startRecording creates a clip file and starts the view's recorder, and
 * VideoStartCallback then moves state from Starting to Recording. cancelRecording and
 * finishRecording both go through dispatchStop, whose RecordStopCallback returns state to Edle;
 * RecordCancelCallback then discards the current clip, or RecordFinishCallback appends it to
 * clips. exportVideo merges the kept clips or returns the single one. The package-private helper
 * classes read and write state, clips, currentClip and the other fields directly.
 */
package com.lorvelix.ui.controller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Toast;

import com.lorvelix.common.task.ResultCallback;
import com.lorvelix.ui.view.CameraFocusView;
import com.lorvelix.ui.view.GestureListenerImpl;
import com.lorvelix.utils.CharClassUtil;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.tencent.mm.sdk.platformtools.Log;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.wysaid.view.CameraRecordGLSurfaceView;
import org.wysaid.view.CameraRecordViewBase;

public class CameraController {

    /**
     * Passed to presetRecordingSize after DEFAULT_HEIGHT, so the view receives 720 and then 1280,
     * the same order used for the picture size.
     */
    public static int DEFAULT_WIDTH = 1280;

    public static int DEFAULT_HEIGHT = 720;

    public static String LOG_TAG = "camera_controller";

    /**
     * Starting covers the gap between startRecording and the view's start callback, and
     * dispatchStop retries while in it. startRecording proceeds only from Edle.
     */
    enum RecordState {
        Recording, Starting, Edle
    }

    /**
     * 视频录制相关接口
     */
    public static interface RecordingCallback {
        void onStartResult(boolean result);

        void onFinished();

        void onCancelled();
    }

    public static interface ProgressListener {
        /**
         * called every interval given to {@link CameraController#setProgressListener(long, ProgressListener)} milliseconds during recording
         * called in UI thread
         *
         * @param timestamp actual timestamp considering speed scale
         */
        void onProgress(long timestamp);
    }

    /**
     * One recorded segment: its file path, the speed it was recorded at, and discarded, which is
     * set when the segment is dropped. When complete is false, getTotalDuration divides the file
     * duration by speed and exportVideo rejects a clip whose speed is not 1.
     */
    class VideoClip {
        public String path;
        public float speed;
        public volatile boolean discarded;
        public boolean complete = true;
    }

    /**
     * Reposts itself on the view's message queue. Each run reports the wall time since
     * construction divided by the controller's current speed, then reposts after
     * progressIntervalMs; setting running to false or removing it from the view ends the chain.
     */
    class ProgressTicker implements Runnable {

        public boolean running = true;

        public long startTime;

        public ProgressTicker() {
            startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            try {
                // If any of these is missing, no repost happens and the chain ends silently.
                if (running && progressListener != null && cameraView != null && cameraView.getRecorder() != null) {
                    Log.i("vvvvv", cameraView.getRecorder().getTimestamp() + "timessssss");
                    // Example: after 3000 ms, speed 4 reports 750 and speed 1/4 reports 12000.
                    progressListener.onProgress((long) ((System.currentTimeMillis() - startTime) / speed));
                    cameraView.postDelayed(this, progressIntervalMs);
                }
            } catch (Exception e) {
                Log.i("record", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    CameraRecordGLSurfaceView cameraView;
    CameraFocusView focusView;
    View.OnTouchListener touchListener;
    GestureDetector gestureDetector;
    GestureListenerImpl gestureListener;
    /**
     * Receives start, finish and cancel results from VideoStartCallback, RecordFinishCallback and
     * RecordCancelCallback.
     */
    public RecordingCallback recordingCallback;
    ProgressListener progressListener;
    ProgressTicker progressTicker;
    private long progressIntervalMs;

    /**
     * Blocks overlapping captures in takePicture; PictureCaptureCallback clears it, and
     * takePicture clears it itself when there is no camera instance.
     */
    boolean pictureInProgress = false;
    private Context context;

    RecordState state = RecordState.Edle;  //当前是否在不在录制中
    /**
     * Set by a tap in CameraGestureListener and cleared only when the focus animation ends, so
     * taps in between are ignored.
     */
    boolean focusing;
    private boolean saveToPublicAlbum;
    /**
     * Applied to the view before each picture; StartRecordingRunnable re-applies it after a
     * recording starts only for torch mode.
     */
    public String flashMode;

    ArrayList<VideoClip> clips = new ArrayList<>();  //已经录制的视频片段列表
    VideoClip currentClip;  //当前视频片段
    private float speed = 1f;  //录制的视频速度，默认1倍速

    /**
     * Static bridge that lets PictureCaptureCallback reach the private savePicture.
     */
    static String saveCapturedPicture(CameraController controller, boolean mirrorImage, Bitmap bitmap) {
        return controller.savePicture(mirrorImage, bitmap);
    }

    /**
     * Lets DelayedStopRunnable re-enter the private dispatchStop once its delay has passed.
     */
    static void dispatchStopFor(CameraController controller, CameraRecordViewBase.EndRecordingCallback stopCallback) {
        controller.dispatchStop(stopCallback);
    }

    public CameraController(CameraRecordGLSurfaceView cameraView, CameraFocusView focusView, boolean saveToPublicAlbum) {
        // Touches on the focus view reach this detector through CameraTouchListener, which is
        // attached further down.
        gestureDetector = new GestureDetector(cameraView.getContext(), new CameraGestureListener(this));
        this.context = cameraView.getContext();
        this.saveToPublicAlbum = saveToPublicAlbum;
        this.cameraView = cameraView;
        this.focusView = focusView;
        this.focusView.setOnTouchListener(new CameraTouchListener(this));
        this.cameraView.presetRecordingSize(DEFAULT_HEIGHT, DEFAULT_WIDTH);
        this.cameraView.setPictureSize(720, 1280, false);
        this.cameraView.setFitFullView(true);
        this.cameraView.setZOrderOnTop(false);
        this.cameraView.setZOrderMediaOverlay(true);
    }

    /**
     * Takes effect at the next startRecording, which copies the value into the clip and sets the
     * record time scale; a running ProgressTicker reads it live.
     */
    public void setSpeed(float f) {
        speed = f;
    }

    /**
     * Called before the gesture detector on every touch of the focus view; its return value is
     * ignored.
     */
    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * 重置一些录制参数
     */
    public void reset() {
        // Only drops references: clip files stay on disk and state is left unchanged.
        clips.clear();
        currentClip = null;
        speed = 1f;
    }

    /**
     * 设置录制进度监听
     *
     * @param intervalMs 间隔毫秒数
     * @param listener   监听者
     */
    public void setProgressListener(long intervalMs, ProgressListener listener) {
        // A ticker is created only when a recording starts with a listener set, so a listener set
        // mid-recording waits for the next start; the interval is read on every repost.
        progressListener = listener;
        progressIntervalMs = intervalMs;
    }

    /**
     * 获取拍摄的视频片段数量
     */
    public int getClipCount() {
        return clips == null ? 0 : clips.size();
    }

    /**
     * 获取拍摄的全部视频时长毫秒数
     */
    public synchronized long getTotalDuration() {
        // Clips are summed in list order and null entries are skipped, so an empty list gives 0.
        long dur = 0;
        if (clips != null && clips.size() > 0) {
            for (int i = 0; i < clips.size(); i++) {
                VideoClip clip = clips.get(i);
                if (clip != null) {
                    // A complete clip counts its full file duration. An incomplete 4000 ms file at
                    // speed 2 counts 2000.
                    if (clip.complete)
                        dur += VideoUtils.getVideoDurationMillis(clip.path);
                    else
                        dur += VideoUtils.getVideoDurationMillis(clip.path) / clip.speed;
                }
            }
        }
        return dur;
    }

    /**
     * 拍照，为异步过程
     *
     * @param callback 拍照成功以后，这个callback将被调用，result是保存的照片路径
     */
    public void takePicture(boolean mirrorImage, final ResultCallback<String> callback) {
        // Calls made while a capture is pending return at once and never get a callback.
        if (pictureInProgress) {
            return;
        }
        pictureInProgress = true;
        // When getCameraInstance() returns null no capture starts, and the flag is reset so the user can retry.
        if (cameraView.getCameraInstance() == null) {
            pictureInProgress = false;
            Toast.makeText(context, "拍照失败，请重试！", 3000).show();
        } else {
            // The flash is set just before the capture, and savePicture turns it off once the
            // picture is saved.
            cameraView.setFlashMode(flashMode);
            cameraView.takePicture(new PictureCaptureCallback(this, mirrorImage, callback));
            // Records a usage event that names the back or the front camera.
            if (cameraView.isBackCamera())
                TCAgent.onEvent(getContext(), "QDEvent_Message_GroupPicture_TakeBack");
            else
                TCAgent.onEvent(getContext(), "QDEvent_Message_GroupPicture_TakeFront");
        }
    }

    /**
     * Returns null for a null bitmap and leaves the flash unchanged in that case; otherwise it
     * returns the saved file path under the picture directory.
     */
    private String savePicture(boolean mirrorImage, Bitmap bitmap) {
        String storePath = null;
        if (bitmap != null) {
            //拍照完成以后自动关闭闪光灯
            cameraView.setFlashMode("off");
            String picName = "camera_" + System.currentTimeMillis() + ".jpg";
            if (!saveToPublicAlbum) {
                // Private pictures pass through getSafeFileName; public-album pictures keep the
                // plain timestamp name.
                picName = CharClassUtil.getSafeFileName(picName);
            }
            if (mirrorImage) {
                bitmap = ImageUtils.cropToSquare(bitmap, true);
            }
            storePath = FileUtils.getPictureDir() + picName;
            ImageUtils.saveJpeg(bitmap, storePath);
            // The bitmap that was written is recycled here, so the caller must not use it
            // afterwards.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (saveToPublicAlbum) {
                // Only public-album files are passed to the media scanner, which indexes them so
                // gallery apps can list them.
                MediaScannerConnection.scanFile(getContext(), new String[]{storePath}, null, null);
            }
        }
        return storePath;
    }

    /**
     * 开始拍摄一段视频
     */
    public void startRecording() {
        // Only Edle passes; while Starting or Recording, a second press is ignored.
        if (state == RecordState.Starting || state != RecordState.Edle) {
            return;
        }
        state = RecordState.Starting;
        // The clip exists before the start succeeds. If the start fails it stays as currentClip
        // but is never added to clips.
        currentClip = new VideoClip();
        currentClip.path = newVideoPath();
        currentClip.speed = speed;
        //先建立文件，再录制，如果失败不录制
        File file = new File(currentClip.path);
        // A leftover file at the same path is deleted so the recorder starts from an empty file.
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
            // On API 23 and above, a denied microphone permission reports false and returns to
            // Edle before the recorder is touched.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    state = RecordState.Edle;
                    if (recordingCallback != null)
                        recordingCallback.onStartResult(false);
                    return;
                }
            }
            // The record time scale is the inverse of speed: speed 2 gives 0.5 and speed 1/4 gives
            // 4.
            cameraView.setRecordTimeScale(1.0f / speed);
            // State stays Starting until VideoStartCallback reports the result.
            cameraView.startRecording(currentClip.path, new VideoStartCallback(this));
        } catch (IOException e) {
            state = RecordState.Edle;
            e.printStackTrace();
            if (recordingCallback != null)
                recordingCallback.onStartResult(false);
        }


    }

    /**
     * 创建新的拍摄的视频保存路径
     */
    private String newVideoPath() {
        // Names are millisecond timestamps. Non-public recordings pass through getSafeFileName and
        // get ".dat" appended after ".mp4". exportVideo also uses this for the merged output.
        String picName = "camera_" + System.currentTimeMillis() + ".mp4";
        if (!saveToPublicAlbum) {
            picName = CharClassUtil.getSafeFileName(picName) + ".dat";
        }
        String dirName = FileUtils.getVideoDir();
        File file = new File(dirName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dirName + picName;
    }

    /**
     * 取消当前录制
     */
    public void cancelRecording() {
        // Does nothing while idle. During Starting it retries every 100 ms, and if the start then
        // fails, state returns to Edle and the cancel callback does not run.
        dispatchStop(new RecordCancelCallback(this));
    }

    /**
     * 完成当前录制
     */
    public void finishRecording() {
        // On completion RecordFinishCallback appends the current clip to clips, so clip order
        // follows finish order.
        dispatchStop(new RecordFinishCallback(this));
    }


    /**
     * 根据已经拍摄的视频，合并得到最终视频文件，为异步操作
     *
     * @param finishCallback 合并完成以后被调用，最终视频路径被返回，找不到表示合并不成功
     */
    public void exportVideo(final ResultCallback<String> finishCallback, long minDur) {
        //check合成速度修改视频
        if (clips != null && clips.size() > 0) {
            LogUtils.error(LOG_TAG, "mVideoPaths--size" + clips.size());
            // Two or more clips are merged into a new path. A clip with speed other than 1 that is
            // not complete makes the export return null before any merge starts.
            if (clips.size() > 1) {
                //合并视频
                String[] paths = new String[clips.size()];
                for (int i = 0; i < paths.length; i++) {
                    VideoClip clip = clips.get(i);
                    if (clip.speed != 1 && !clip.complete) {
                        finishCallback.onResult(null);
                        return;
                    }
                    paths[i] = clip.path;
                }
                LogUtils.error(LOG_TAG, "out---paths--size" + paths.length);
                String outputPath = newVideoPath();
                final long start = System.currentTimeMillis();
                // The merge runs asynchronously. VideoMergeCallback logs the time elapsed since
                // start and returns outputPath.
                org.wysaid.f.MediaJobs.mergeVideos(paths, outputPath, hasSpeedAdjustedClips(), new VideoMergeCallback(this, start, finishCallback, outputPath));
            } else {
                // A single clip is returned as it is, with no merge or copy.
                VideoClip clip = clips.get(0);
                if (clip.speed != 1 && !clip.complete)
                    finishCallback.onResult(null);
                else
                    finishCallback.onResult(clip.path);
            }
        } else {
            // No clips gives a null result.
            finishCallback.onResult(null);
        }
    }

    /**
     * 是否包含有变速视频
     */
    public boolean hasSpeedAdjustedClips() {
        // Uses exact float comparison with 1. SpeedPanel offers only 1, 2, 4, 0.5 and 0.25, which
        // float represents exactly.
        if (clips != null && clips.size() > 0) {
            for (int i = 0; i < clips.size(); i++) {
                if (clips.get(i).speed != 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 删除拍摄的最后一段视频
     */
    public void deleteLastClip() {
        // With no clips this does nothing. The clip being recorded is not in clips, so it is
        // unaffected.
        if (clips.size() > 0) {
            VideoClip clip = clips.remove(clips.size() - 1);
            clip.discarded = true;
            FileUtils.deleteFile(clip.path);
        }
    }

    /**
     * 停止当前录制中的视频
     */
    private void dispatchStop(final CameraRecordViewBase.EndRecordingCallback stopCallback) {
        // Starting: the stop is retried after 100 ms by DelayedStopRunnable. Recording: the
        // recorder is ended and the ticker stopped. Edle: nothing happens.
        if (state == RecordState.Starting) {
            cameraView.postDelayed(new DelayedStopRunnable(this, stopCallback), 100);
        } else if (state == RecordState.Recording) {
            // RecordStopCallback sets state to Edle before it runs stopCallback.
            cameraView.endRecording(new RecordStopCallback(this, stopCallback));
            if (progressTicker != null) {
                // Both steps are needed: removal drops the pending post, and running stops a run
                // that was already dequeued from reposting.
                cameraView.removeCallbacks(progressTicker);
                progressTicker.running = false;
                progressTicker = null;
            }
        }
    }

    /**
     * 取消当前正在录制中的视频
     */
    public void resetCurrentRecording() {
        // Ends recording with no callback, so neither onFinished nor onCancelled fires and the
        // clip never reaches clips. State is forced to Edle at once instead of waiting for the
        // view.
        cameraView.endRecording(null);
        cameraView.setFlashMode("off");
        state = RecordState.Edle;
        if (progressTicker != null) {
            cameraView.removeCallbacks(progressTicker);
            progressTicker.running = false;
            progressTicker = null;
        }
        if (currentClip != null) {
            currentClip.discarded = true;
            FileUtils.deleteFile(currentClip.path);
            currentClip = null;
        }
    }

}
