package com.lorvelix.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.model.CameraFilterManager;
import com.lorvelix.ui.view.CircleProgressBar;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.ActivityTransitions;
import com.lorvelix.utils.FileUtils;

import org.wysaid.effect.FaceTrackingEffect;
import org.wysaid.effect.TrackingEffectBase;
import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.view.CameraRecordGLSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The capture camera: a tap takes a picture, a long press records a video (when the "video_enable"
 * extra allows it), and the config panel switches between picture, video, GIF and long video,
 * the filter and the beauty level. Mode 4 ("mode" extra) returns the file to the caller as the
 * result; mode 5 hands it on to the "pedding_intent" editor.
 */
public class UGCCameraActivity extends QDActivity {

    static int previewWidth = 720;
    static int previewHeight = 1280;

    static final String[] CAPTURE_MODES = {"拍照", "视频", "GIF", "长视频"};

    CameraRecordGLSurfaceView cameraView;
    ImageView takeButtonFront;
    View takeButtonBehind;
    CircleProgressBar progressBar;
    ImageView flashButton;
    View albumsButton;
    View filterButton;
    ImageView musicButton;
    ImageView topTipIcon;
    TextView topTipText;
    View topTipLayout;
    ViewGroup contentContainer;
    View bottomBar;
    private View actionBar;

    Dialog dialog;
    Dialog unusedDialog;
    Handler handler = new UGCCameraHandler(this);
    SensorManager sensorManager;
    SensorEventListener sensorListener = new CameraOrientationSensorListener(this);
    CGEFaceTracker.FaceOrientation faceOrientation = CGEFaceTracker.FaceOrientation.Orientation_UP;
    ValueAnimator progressAnimator;
    CameraConfigPanel beautyController;
    CameraConfigPanel filterController;
    CameraConfigPanel cameraController;

    boolean unusedFlagAo;
    boolean unusedFlagY = true;
    boolean unusedFlagAi;
    boolean recording;
    boolean recordStarted;
    boolean videoEnabled = true;
    boolean gifEnabled = true;
    boolean trackingEnabled;
    boolean isGifMode;
    boolean isVideoMode;
    boolean isLongMode;
    boolean blackMode;
    boolean jtMode;
    boolean clickLocked;
    boolean busy;
    boolean justSelectSingle;
    boolean isPublic;

    int unusedCountAh;
    int unusedCountQ;
    int beautyLevel;
    int savedBeautyLevel;
    int captureModeIndex;
    int launchMode;
    int filterId;
    int recordDurationMs = 10000;
    long recordStartTime;

    String flashMode;
    String videoPath;
    String lastText;
    String filterKey;
    String pendingFilter;

    public static void launch(Activity activity, Intent intent) {
        intent.setClass(activity, UGCCameraActivity.class);
        activity.startActivity(intent);
        ActivityTransitions.blankTransition(activity);
    }

    public static void launchForResult(Activity activity, Intent intent, int requestCode) {
        intent.setClass(activity, UGCCameraActivity.class);
        activity.startActivityForResult(intent, requestCode);
        ActivityTransitions.blankTransition(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        launchMode = intent.getIntExtra("mode", 5);
        isPublic = intent.getBooleanExtra("is_public", false);
        jtMode = intent.getBooleanExtra("jt", false);
        videoEnabled = intent.getBooleanExtra("video_enable", true);
        gifEnabled = intent.getBooleanExtra("gif_enable", true);
        justSelectSingle = intent.getBooleanExtra("select_single", false);
        filterId = intent.getIntExtra("filter_id", 0);
        pendingFilter = intent.getStringExtra("edit_filter_key");
        beautyLevel = NetworkConfig.getInstance().getInt("camera_beauty_level", 0);
        savedBeautyLevel = beautyLevel;
        lastText = CAPTURE_MODES[0];

        setContentView(R.layout.activity_ugc_camera);
        cameraView = (CameraRecordGLSurfaceView) findViewById(R.id.camera_view);
        takeButtonFront = (ImageView) findViewById(R.id.camera_take_btn_front);
        takeButtonBehind = findViewById(R.id.camera_take_btn_behind);
        progressBar = (CircleProgressBar) findViewById(R.id.circle_progress);
        flashButton = (ImageView) findViewById(R.id.action_flash);
        albumsButton = findViewById(R.id.icon_album);
        filterButton = findViewById(R.id.camera_btn_filter);
        musicButton = (ImageView) findViewById(R.id.action_music);
        topTipLayout = findViewById(R.id.tip_full_top);
        topTipIcon = (ImageView) findViewById(R.id.iv_top_tip);
        topTipText = (TextView) findViewById(R.id.tv_top_tip);
        contentContainer = (ViewGroup) findViewById(R.id.fl_contioner);
        bottomBar = findViewById(R.id.bottom_bar);
        actionBar = findViewById(R.id.action_bar);

        cameraView.setBackCamera(true);
        cameraView.presetRecordingSize(previewWidth, previewHeight);
        cameraView.setOnCreateCallback(new CameraReadyCallback(this));
        cameraView.setZOrderMediaOverlay(true);

        CameraToolbarClickListener toolbarListener = new CameraToolbarClickListener(this);
        int[] toolbarIds = {R.id.action_close, R.id.action_flash, R.id.action_reversal, R.id.action_music,
                R.id.camera_btn_filter, R.id.camera_btn_beauty};
        for (int id : toolbarIds) {
            findViewById(id).setOnTouchListener(toolbarListener);
        }
        albumsButton.setOnClickListener(new PickAlbumClickListener(this));
        filterButton.setVisibility(View.GONE);

        beautyController = new CameraConfigPanel(this);
        beautyController.selectListener = new ConfigChangeListener(this);
        beautyController.dismissListener = new CameraStateListener(this);
        filterController = beautyController;
        cameraController = beautyController;

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        resetCaptureMode();
        String effectPath = intent.getStringExtra("effect_path");
        if (effectPath != null) {
            cameraView.queueEvent(new TrackingSetupTask(this, effectPath));
        }
        handler.postDelayed(new CameraStartTask(this), 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
        handler.post(new UpdateMusicButtonTask(this));
    }

    @Override
    protected void onPause() {
        if (recording) {
            abortRecording();
        }
        NetworkConfig.getInstance().setInt("camera_beauty_level", savedBeautyLevel);
        sensorManager.unregisterListener(sensorListener);
        cameraView.release(new CameraSurfaceReleaseCallback(this));
        cameraView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album (101) and the editor (102) end the camera with their result.
        if ((requestCode == 101 || requestCode == 102) && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    Context asContext() {
        return this;
    }

    final void hideActionBar() {
        actionBar.setVisibility(View.GONE);
    }

    final void showActionBar() {
        actionBar.setVisibility(View.VISIBLE);
    }

    final void setFlashMode(String mode) {
        if ("auto".equals(mode)) {
            flashButton.setImageResource(R.drawable.camera_flash_auto);
        } else if ("torch".equals(mode)) {
            flashButton.setImageResource(R.drawable.camera_flash);
        } else {
            flashButton.setImageResource(R.drawable.camera_flash_close);
        }
        // Torch lights only while recording; a picture asks for the flash it takes.
        if (!"torch".equals(mode) || recording) {
            cameraView.setFlashMode(mode);
        }
    }

    /**
     * Shows a tip line at the top for three seconds.
     */
    final void showTip(String text) {
        topTipText.setText(text);
        topTipLayout.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                topTipLayout.setVisibility(View.GONE);
            }
        }, 3000);
    }

    final void showCameraTip() {
        if (isGifMode) {
            showTip("点击开始录制GIF");
        } else if (videoEnabled) {
            showTip("轻触拍照，按住摄像");
        } else {
            showTip("轻触拍照");
        }
    }

    final void showBgmTip() {
        showTip("播放手机里的音乐，就能录进视频里");
    }

    /**
     * Lists the face effects of the current tracking effect, then music, none and cancel.
     */
    final void showMusicPicker() {
        FaceTrackingEffect processor = cameraView.getTrackingProc() instanceof FaceTrackingEffect
                ? (FaceTrackingEffect) cameraView.getTrackingProc() : null;
        if (processor == null) {
            showBgmTip();
            return;
        }
        List<String> items = new ArrayList<>();
        List<TrackingEffectBase.EffectResource> resources = processor.getResourceList();
        if (resources != null) {
            for (TrackingEffectBase.EffectResource resource : resources) {
                items.add(resource.name);
            }
        }
        items.add("背景音乐");
        items.add("无");
        items.add("取消");
        dismissMusicPicker();
        dialog = DialogUtils.generateListDialog(this, items, new FilterItemClickListener(this, items.size(), processor));
        dialog.show();
    }

    final void dismissMusicPicker() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Opens the config panel (capture mode, filter, beauty level) over the preview.
     */
    final void restoreCameraState() {
        topTipLayout.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        beautyController.fillAndShow(contentContainer);
    }

    final void queueFilterChange(String modeText) {
        if (!TextUtils.isEmpty(modeText)) {
            switchCaptureMode(modeText);
        }
    }

    final void switchCaptureMode(String modeText) {
        lastText = modeText;
        switch (captureModeIndex) {
            case 1:
                isLongMode = false;
                switchToVideoMode();
                break;
            case 2:
                switchToGifMode();
                break;
            case 3:
                isLongMode = true;
                switchToVideoMode();
                break;
            default:
                resetCaptureMode();
                break;
        }
    }

    final void switchToGifMode() {
        isGifMode = true;
        isVideoMode = false;
        recordDurationMs = 3000;
        takeButtonFront.setOnTouchListener(new CaptureGestureListener(this));
    }

    final void switchToVideoMode() {
        isGifMode = false;
        isVideoMode = true;
        recordDurationMs = isLongMode ? 30000 : 10000;
        takeButtonFront.setOnTouchListener(new CaptureGestureListener(this));
    }

    final void resetCaptureMode() {
        isGifMode = false;
        isVideoMode = false;
        isLongMode = false;
        recordDurationMs = 10000;
        takeButtonFront.setOnTouchListener(new RecordGestureListener(this));
    }

    boolean isGifMode() {
        return isGifMode;
    }

    boolean isLongVideoMode() {
        return isVideoMode && isLongMode;
    }

    /**
     * Level 0 shows the plain filter; levels 1 to 4 put the beautify filter in front of it.
     */
    final void applyBeautyLevel(int level) {
        String config = TextUtils.isEmpty(filterKey) ? "" : CameraFilterManager.getInstance().getFilterDescription(filterKey);
        if (config == null) {
            config = "";
        }
        if (level > 0) {
            config = "@beautify face " + level + " " + previewWidth + " " + previewHeight + " " + config;
        }
        cameraView.setFilterWithConfig(config);
    }

    final String formatTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return seconds < 10 ? "0" + seconds : String.valueOf(seconds);
    }

    final void takePhoto() {
        if (busy) {
            return;
        }
        busy = true;
        showProgressDialog("处理中...");
        cameraView.takePicture(new PhotoCaptureCallback(this, System.currentTimeMillis()));
    }

    /**
     * Writes the picture as a JPEG, to the public album when "is_public" asked for it, and hands
     * the path on as a picture (data_type 0).
     */
    final void saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            busy = false;
            showToast("拍照失败");
            return;
        }
        String dir = isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/"
                : FileUtils.getImageDir();
        new File(dir).mkdirs();
        String path = dir + "IMG_" + System.currentTimeMillis() + ".jpg";
        if (!FileUtils.saveBitmap(bitmap, path, 90)) {
            busy = false;
            showToast("拍照失败");
            return;
        }
        if (isPublic) {
            BaseEditActivity.postToast(this, path);
        }
        busy = true;
        Message msg = handler.obtainMessage(1001, 0, 0, path);
        handler.sendMessage(msg);
    }

    final void startRecordingWithAnimation() {
        if (recording || recordStarted || !videoEnabled) {
            return;
        }
        recordStarted = true;
        clickLocked = true;
        takeButtonBehind.setVisibility(View.VISIBLE);
        ScaleAnimation grow = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        grow.setDuration(200);
        grow.setFillAfter(true);
        grow.setAnimationListener(new SurfaceViewShowListener(this));
        takeButtonBehind.startAnimation(grow);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(200);
        fade.setAnimationListener(new ButtonFadeOutListener(this));
        takeButtonFront.startAnimation(fade);
        AlphaAnimation settle = new AlphaAnimation(1f, 1f);
        settle.setDuration(200);
        settle.setAnimationListener(new RecordAnimationEndListener(this));
        bottomBar.startAnimation(settle);

        String dir = FileUtils.getImageDir();
        new File(dir).mkdirs();
        videoPath = dir + "VID_" + System.currentTimeMillis() + ".mp4";
        cameraView.startRecording(videoPath, new RecordResultCallback(this));
    }

    final void setupProgressAnimator() {
        progressAnimator = ValueAnimator.ofFloat(0f, 100f);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new RecordProgressUpdateListener(this));
        progressAnimator.addListener(new RecordProgressAnimatorListener(this));
    }

    /**
     * A tap or release ends a running recording and keeps it.
     */
    final void stopRecording() {
        if (!recording) {
            abortRecording();
            return;
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        finishRecording();
    }

    final void finishRecording() {
        if (!recording) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        takeButtonBehind.clearAnimation();
        takeButtonBehind.setVisibility(View.GONE);
        busy = true;
        cameraView.endRecording(new RecordCompleteCallback(this));
    }

    /**
     * Drops a recording that is starting or running; the partial file is deleted.
     */
    final void abortRecording() {
        recordStarted = false;
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressBar.setVisibility(View.GONE);
        takeButtonBehind.clearAnimation();
        takeButtonBehind.setVisibility(View.GONE);
        if (recording && videoPath != null) {
            cameraView.endRecording(new RecordCancelCallback(this));
        }
    }
}
