package com.lorvelix.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.ui.controller.AbsDynamicViewController;
import com.lorvelix.campus.R;
import com.lorvelix.campus.ui.activity.BGMActivity;
import com.lorvelix.campus.ui.bgmedit.CameraFilterPanel;
import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.common.prefs.ViewAnimations;
import com.lorvelix.common.task.ResultCallback;
import com.lorvelix.components.story.model.net.data.SimpleStoryInfo;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.listener.OnBeautyChangeListener;
import com.lorvelix.listener.SpeedChangeListener;
import com.lorvelix.model.CameraFilterManager;
import com.lorvelix.story.net.LegacyStoryApi;
import com.lorvelix.ui.activity.NewUGCEditActivity;
import com.lorvelix.ui.controller.BeautyPanel;
import com.lorvelix.ui.controller.CameraController;
import com.lorvelix.ui.controller.PopupPanel;
import com.lorvelix.ui.controller.PuzzleTouchRenderer;
import com.lorvelix.ui.controller.SpeedPanel;
import com.lorvelix.ui.view.CameraFocusView;
import com.lorvelix.ui.view.CameraProgressView;
import com.lorvelix.ui.view.CircleProgressBar;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QdProgressDialog;
import com.lorvelix.ui.view.TopViewContainer;

import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.view.CameraRecordGLSurfaceView;

/**
 * The capture screen of NewUGCCameraActivity. A tap on the round button takes a picture; holding
 * it, or the preview, records a clip of up to 15 seconds. Releasing ends the clip, which goes to
 * the editor; sliding off before releasing pauses instead, so that several sections can be
 * recorded, and deleted one by one, before "done" joins them. The top bar sets the flash, the
 * camera, the beauty level (with face lift and big eyes), the speed, the background music and the
 * duet layout (a story played beside the preview); the filter button opens the filters.
 * The result goes to the editor through pingHandler, which UGCCameraHandler turns into the next
 * screen as the "mode" argument says.
 */
public class UGCCameraFragment extends QDFragment implements OnBeautyChangeListener, SpeedChangeListener,
        PopupPanel.SelectListener {

    static final String TAG = "UGCCameraFragment";

    /** Whether the front camera was last chosen; the next camera screen opens with it. */
    static boolean sLoaded;

    static final long MAX_RECORD_MS = 15000;

    ViewGroup rootView;
    CameraRecordGLSurfaceView cameraView;
    CameraFocusView focusView;
    Recorder hidePauseTip;
    CameraCallbacks callbacks;
    ImageView takeButton;
    View recordButton;
    int buttonSize;
    CircleProgressBar progressButton;
    CircleProgressBar progressBar;
    CameraProgressView sectionBar;
    CameraProgressView sections;
    View recordIndicator;
    View releaseTip;
    TextView hintText;
    View hintView;
    View overlayView;
    View topBar;
    View bottomBar;
    View closeButton;
    View switchSpeedView;
    ImageView flashButton;
    View musicButton;
    View sectionDeleteButton;
    View sectionOkButton;
    TopViewContainer topMenuContainer;
    BeautyPanel beautyController;
    SpeedPanel speedController;
    CameraFilterPanel finishRecord;

    boolean isLocked;
    boolean cameraReady;
    boolean isRecordingActive;
    boolean hasRecordedSection;
    boolean isPausedRecord;
    boolean closeShown = true;
    boolean trackingEnabled;
    boolean isMusicLoaded;
    boolean returningFromEdit;
    boolean puzzleFlipped;

    int puzzleMode;
    int resultMode;
    int beautyLevel;
    int savedBeautyLevel;
    int filterIndex;
    int musicDuration;
    int videoDuration;
    float progressOffset;
    float recordedDuration;
    float faceLiftLevel;
    float bigEyesLevel;
    String filterName;
    String filterConfigName;
    String musicPath;
    String musicId;
    String pendingPath;

    SimpleStoryInfo puzzleStory;
    PuzzleTouchRenderer puzzleHelper;
    MediaPlayer puzzlePlayer;
    MediaPlayer bgmPlayer;
    AudioManager audioManager;
    final AudioFocusIgnorer audioFocusListener = new AudioFocusIgnorer(this);
    SensorManager sensorManager;
    SensorEventListener sensorListener = new FaceOrientationSensorListener(this);
    CGEFaceTracker.FaceOrientation faceOrientation = CGEFaceTracker.FaceOrientation.Orientation_UP;
    Handler handler = new UGCCameraHandler(this);
    Dialog loadingDialog;
    Dialog settingDialog;
    Dialog discardDialog;
    LegacyStoryApi storyNet;
    Runnable pendingAction;

    /**
     * The recording controller of this screen. Beside the clips it shows the tip over the record
     * button ("release to pause") and the close button.
     */
    class Recorder extends CameraController {

        Recorder(CameraRecordGLSurfaceView view, CameraFocusView focus) {
            super(view, focus, false);
        }

        /** Shows or hides the pause tip, and the close button as closeShown says. */
        void setShown(boolean shown, boolean closeShown) {
            releaseTip.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (!shown && recordIndicator.getVisibility() == View.VISIBLE) {
                recordIndicator.setVisibility(View.GONE);
                recordIndicator.setSelected(false);
            }
            closeButton.setVisibility(closeShown ? View.VISIBLE : View.GONE);
        }

        /** The pause tip shows while sections are kept and none is being recorded. */
        void refresh() {
            setShown(getClipCount() > 0 && !isRecordingActive, closeShown);
        }
    }

    /** Told by the controller of clips starting, ending and their progress, and of pictures. */
    public static class CameraCallbacks implements CameraController.RecordingCallback,
            CameraController.ProgressListener, ResultCallback<String> {
        final UGCCameraFragment fragment;

        CameraCallbacks(UGCCameraFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStartResult(boolean result) {
            if (!result) {
                fragment.isRecordingActive = false;
                fragment.takeButton.post(new ResetButtonTask(fragment, null));
            }
            fragment.takeButton.post(new ShowSectionDialogTask(this, result));
        }

        @Override
        public void onFinished() {
            fragment.updateRecordState();
            fragment.takeButton.post(new ProgressResetTask(this));
        }

        @Override
        public void onCancelled() {
            fragment.takeButton.post(new DeleteSectionTask(this));
        }

        @Override
        public void onProgress(long timestamp) {
            float percent = fragment.progressOffset + timestamp * 100f / MAX_RECORD_MS;
            fragment.sectionBar.setProgress(percent);
            fragment.progressButton.setProgress(Math.min(percent, 100f));
            // At the longest length the recording ends and goes to the editor.
            if (percent >= 100f && fragment.isRecordingActive) {
                fragment.finishRecording();
            }
        }

        /** The picture taken: its path, or null when it failed. */
        @Override
        public void onResult(String path) {
            fragment.isLocked = false;
            if (TextUtils.isEmpty(path)) {
                fragment.takeButton.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.showToast("拍照失败");
                    }
                });
            } else {
                fragment.takeButton.post(new ShowTextTask(this, path));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getLaunchIntent();
        resultMode = launch.getIntExtra("mode", 0);
        puzzleStory = (SimpleStoryInfo) launch.getSerializableExtra("puzzle_story");
        musicId = launch.getStringExtra("music_id");
        beautyLevel = NetworkConfig.getInstance().getInt("camera_beauty_level", 2);
        filterIndex = NetworkConfig.getInstance().getInt("camera_d_filter", 0);
        HandlerRegistry.getInstance().pingHandler.addHandler(handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_ugc_camera, container, false);
        cameraView = (CameraRecordGLSurfaceView) rootView.findViewById(R.id.camera_view);
        focusView = (CameraFocusView) rootView.findViewById(R.id.camera_focus_view);
        sectionBar = (CameraProgressView) rootView.findViewById(R.id.camera_section_bar);
        sections = sectionBar;
        sectionBar.setMaxProgress(100f);
        topBar = rootView.findViewById(R.id.top_btn_contioner);
        bottomBar = rootView.findViewById(R.id.bottom_bar);
        closeButton = rootView.findViewById(R.id.btn_back);
        flashButton = (ImageView) rootView.findViewById(R.id.btn_flash);
        musicButton = rootView.findViewById(R.id.btn_music);
        switchSpeedView = rootView.findViewById(R.id.btn_switch_speed);
        sectionDeleteButton = rootView.findViewById(R.id.btn_section_delete);
        sectionOkButton = rootView.findViewById(R.id.btn_section_ok);
        hintView = rootView.findViewById(R.id.tv_tip);
        recordIndicator = rootView.findViewById(R.id.tip_center);
        releaseTip = rootView.findViewById(R.id.iv_pause_tip);
        hintText = (TextView) rootView.findViewById(R.id.tv_pause_tip);
        progressButton = (CircleProgressBar) rootView.findViewById(R.id.circle_progress);
        progressBar = progressButton;
        takeButton = (ImageView) rootView.findViewById(R.id.camera_take_btn_front);
        recordButton = takeButton;
        buttonSize = takeButton.getLayoutParams().width;
        overlayView = rootView.findViewById(R.id.cover);
        topMenuContainer = (TopViewContainer) rootView.findViewById(R.id.top_menu_container);

        UGCCameraClickListener clickListener = new UGCCameraClickListener(this);
        int[] buttons = {R.id.btn_back, R.id.btn_flash, R.id.btn_switch_camera, R.id.btn_switch_beauty,
                R.id.btn_switch_speed, R.id.tv_switch_speed, R.id.btn_puzzle, R.id.btn_music, R.id.btn_draft,
                R.id.btn_filter, R.id.btn_section_delete, R.id.btn_section_ok};
        for (int id : buttons) {
            rootView.findViewById(id).setOnClickListener(clickListener);
        }
        rootView.findViewById(R.id.btn_puzzle).setVisibility(puzzleStory != null ? View.VISIBLE : View.GONE);
        takeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTakeButtonClick();
            }
        });
        takeButton.setEnabled(false);

        beautyController = new BeautyPanel(getContext(), topMenuContainer);
        beautyController.setListener(this);
        speedController = new SpeedPanel(getContext(), topMenuContainer);
        speedController.setListener(this);
        finishRecord = new CameraFilterPanel(getContext(), (ViewGroup) rootView.findViewById(R.id.fl_contioner));
        finishRecord.loadFilters(1);
        finishRecord.selectListener = this;

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        initCameraSurface(false, false);

        String music = getLaunchIntent().getStringExtra("music_file_path");
        if (!TextUtils.isEmpty(music)) {
            playMusic(music);
        } else if (getLaunchIntent().hasExtra("music_url")) {
            rootView.post(new LoadMusicTask(this));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.onResume();
    }

    @Override
    public void onPause() {
        if (isRecordingActive) {
            cancelRecording();
        }
        new PauseTask(this).start();
        sensorManager.unregisterListener(sensorListener);
        cameraReady = false;
        cameraView.release(new TrackingReleaseCallback(this));
        cameraView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        HandlerRegistry.getInstance().pingHandler.removeHandler(handler);
        handler.removeCallbacksAndMessages(null);
        if (bgmPlayer != null) {
            bgmPlayer.release();
            bgmPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == Activity.RESULT_OK && data != null) {
            musicId = data.getStringExtra("musicId");
            playMusic(data.getStringExtra("path"));
        }
    }

    /** The intent the camera was opened with, rebuilt from the arguments the activity passes on. */
    Intent getLaunchIntent() {
        Intent intent = new Intent();
        if (getArguments() != null) {
            intent.putExtras(getArguments());
        }
        return intent;
    }

    /**
     * Sets the camera up: facing, sizes and callbacks; switching turns the camera round and
     * resume opens it.
     */
    final void initCameraSurface(boolean switchCamera, boolean resume) {
        if (hidePauseTip == null) {
            cameraView.setBackCamera(!sLoaded);
            hidePauseTip = new Recorder(cameraView, focusView);
            callbacks = new CameraCallbacks(this);
            hidePauseTip.recordingCallback = callbacks;
            hidePauseTip.setProgressListener(50, callbacks);
            hidePauseTip.setTouchListener(new CameraGestureHandler(this));
            cameraView.setOnCreateCallback(new CameraCreateListener(this));
        }
        if (switchCamera) {
            toggleCamera();
        }
        if (resume) {
            cameraView.onResume();
        }
    }

    final void onTakeButtonClick() {
        if (!cameraReady || isLocked) {
            return;
        }
        if (isRecordingActive) {
            pauseRecording();
        } else if (hasRecordedSection) {
            restoreRecordButton();
        } else {
            takePicture();
        }
    }

    final void takePicture() {
        isLocked = true;
        hidePauseTip.takePicture(false, callbacks);
    }

    /** Starts a clip; a fresh start forgets the sections recorded before. */
    final void startRecord(boolean fresh) {
        if (isRecordingActive || isLocked) {
            return;
        }
        if (fresh) {
            hidePauseTip.reset();
            sectionBar.reSet();
            progressOffset = 0;
            recordedDuration = 0;
            hasRecordedSection = false;
        }
        isRecordingActive = true;
        isPausedRecord = false;
        showMenu(false);
        animateMenuIn(false);
        progressButton.setVisibility(View.VISIBLE);
        takeButton.post(new ShrinkButtonTask(this, buttonSize * 3 / 4, new CameraToggleCallback(this, true)));
        if (bgmPlayer != null) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            bgmPlayer.seekTo((int) recordedDuration);
            bgmPlayer.start();
        }
        if (puzzlePlayer != null) {
            puzzlePlayer.seekTo((int) recordedDuration);
            puzzlePlayer.start();
        }
        hidePauseTip.startRecording();
    }

    /** Goes on with the next section. */
    final void restoreRecordButton() {
        startRecord(false);
    }

    /** Ends the clip being recorded and keeps it. */
    final void stopRecording() {
        if (!isRecordingActive) {
            return;
        }
        isRecordingActive = false;
        hidePauseTip.finishRecording();
        new PauseMusicTask(this).start();
        new PauseVideoTask(this).start();
        takeButton.post(new ResetButtonTask(this, null));
        takeButton.post(new HideIndicatorTask(this));
    }

    /** Keeps the clip and waits for the next section. */
    final void pauseRecording() {
        isPausedRecord = true;
        stopRecording();
    }

    /** Keeps the clip and hands the recording on to the editor. */
    final void finishRecording() {
        isPausedRecord = false;
        stopRecording();
    }

    /** Drops the clip being recorded, or the whole recording when none is. */
    final void cancelRecording() {
        if (isRecordingActive) {
            isRecordingActive = false;
            hidePauseTip.cancelRecording();
            new PauseMusicTask(this).start();
            new PauseVideoTask(this).start();
            takeButton.post(new ResetButtonTask(this, null));
        } else {
            resetRecording();
        }
    }

    /** Drops every section and returns to the start. */
    final void resetRecording() {
        hidePauseTip.resetCurrentRecording();
        while (hidePauseTip.getClipCount() > 0) {
            hidePauseTip.deleteLastClip();
        }
        hidePauseTip.reset();
        sectionBar.reSet();
        sectionBar.invalidate();
        progressButton.setProgress(0);
        progressOffset = 0;
        recordedDuration = 0;
        isRecordingActive = false;
        isPausedRecord = false;
        hasRecordedSection = false;
        if (bgmPlayer != null) {
            bgmPlayer.seekTo(0);
        }
        if (puzzlePlayer != null) {
            puzzlePlayer.seekTo(0);
        }
        showMenu(false);
        animateMenuIn(true);
        hidePauseTip.refresh();
        takeButton.post(new ResetButtonTask(this, null));
    }

    /** Back to a fresh camera after the editor: no sections, the camera running again. */
    final void resetAll() {
        resetRecording();
        isLocked = false;
        hideLoading();
        takeButton.post(new ResetButtonTask(this, new CameraResetCallback(this)));
    }

    /** The length kept so far, from the section bar; nothing once no clip is left. */
    final void captureDuration() {
        updateRecordState();
        recordedDuration = hasRecordedSection ? sectionBar.getCurrentProgress() * MAX_RECORD_MS / 100f : 0f;
    }

    final void updateRecordState() {
        hasRecordedSection = hidePauseTip.getClipCount() > 0;
        if (!hasRecordedSection) {
            isPausedRecord = false;
        }
    }

    /** Joins the kept sections, at least delay ms after now, and then opens the editor. */
    final void scheduleTimeout(int delay) {
        if (hidePauseTip.getClipCount() == 0) {
            resetRecording();
            return;
        }
        isLocked = true;
        showLoading("处理中...");
        hidePauseTip.exportVideo(new DelayedResultCallback(this, delay, System.currentTimeMillis()), 0);
    }

    final void setPendingPath(String path) {
        pendingPath = path;
    }

    /** The camera is ready for input (true) or busy (false). */
    final void setLoading(boolean ready) {
        cameraReady = ready;
        takeButton.setEnabled(ready);
        hideLoading();
    }

    /**
     * Shows (true) the section buttons, delete and done, when sections are kept and none is
     * being recorded; hiding them (false) also closes the panels.
     */
    final void showMenu(boolean show) {
        boolean sectionsShown = show && !isRecordingActive && hidePauseTip.getClipCount() > 0;
        sectionDeleteButton.setVisibility(sectionsShown ? View.VISIBLE : View.GONE);
        sectionOkButton.setVisibility(sectionsShown ? View.VISIBLE : View.GONE);
        if (!show) {
            if (beautyController.isShown()) {
                beautyController.hide();
            }
            if (speedController.isShown()) {
                speedController.hide();
            }
            if (finishRecord.isShown()) {
                finishRecord.hide();
            }
        } else {
            hidePauseTip.refresh();
        }
    }

    /** Slides the top and bottom bars in (true) or out. */
    final void animateMenuIn(boolean in) {
        if (in) {
            if (topBar.getVisibility() != View.VISIBLE) {
                ViewAnimations.fadeInFromTop(topBar, 200L, 0);
            }
            if (bottomBar.getVisibility() != View.VISIBLE) {
                ViewAnimations.fadeInFromBottom(bottomBar, 200L, 0);
            }
        } else if (topBar.getVisibility() == View.VISIBLE) {
            ViewAnimations.fadeOutToTop(topBar, 200L, 0);
        }
    }

    /** Before the filters open, the record button's bar makes room. */
    final void startRecordAnimation() {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            ViewAnimations.fadeOutToBottom(bottomBar, 200L, 0);
        }
    }

    final void showCloseButton(boolean show, boolean animate) {
        closeShown = show;
        if (animate) {
            if (show) {
                ViewAnimations.fadeIn(closeButton, 200L, 0);
            } else {
                ViewAnimations.fadeOut(closeButton, 200L, 0);
            }
        } else {
            closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fades the cover over the preview out, then runs the action; called from the camera's thread
     * too, so the work is posted to the views.
     */
    final void playReverseAnimation(final Runnable action) {
        overlayView.post(new Runnable() {
            @Override
            public void run() {
                if (overlayView.getVisibility() == View.VISIBLE) {
                    Animation fade = new AlphaAnimation(1f, 0f);
                    fade.setDuration(300);
                    fade.setAnimationListener(new HideViewAnimationListener(UGCCameraFragment.this));
                    overlayView.startAnimation(fade);
                    overlayView.postDelayed(action, 300);
                } else {
                    action.run();
                }
            }
        });
    }

    /** Shows the face tracking hint for a while, or hides it. */
    final void setFaceTracking(boolean enabled) {
        if (enabled) {
            ((TextView) hintView).setText("对准脸部");
            hintView.setVisibility(View.VISIBLE);
            hintView.postDelayed(new FadeInTask(this), 3000);
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    /** The filter of this name, with the given index, on the preview. */
    final void applyFilter(String name, int index) {
        filterName = name;
        filterIndex = index;
        if (!TextUtils.isEmpty(name)) {
            filterConfigName = name;
        }
        applyBeautyLevel(cameraView.isBackCamera() ? savedBeautyLevel : beautyLevel);
    }

    final void applyFaceParams(float faceLift, float bigEyes) {
        faceLiftLevel = faceLift;
        bigEyesLevel = bigEyes;
    }

    /** Level 0 shows the plain filter; levels 1 to 4 put the beautify filter in front of it. */
    final void applyBeautyLevel(int level) {
        String config = TextUtils.isEmpty(filterConfigName) ? null
                : CameraFilterManager.getInstance().getFilterDescription(filterConfigName);
        if (config == null) {
            config = "";
        }
        if (level > 0) {
            config = "@beautify face " + level + " " + CameraController.DEFAULT_HEIGHT + " "
                    + CameraController.DEFAULT_WIDTH + " " + config;
        }
        cameraView.setFilterWithConfig(config);
    }

    /** Places the duet video: left half, top half or a corner, mirrored when flipped. */
    final void loadPuzzleTexture() {
        if (puzzleHelper == null) {
            return;
        }
        android.graphics.RectF r;
        if (puzzleMode == 0) {
            r = puzzleFlipped ? new android.graphics.RectF(0.5f, 0f, 1f, 1f) : new android.graphics.RectF(0f, 0f, 0.5f, 1f);
        } else if (puzzleMode == 1) {
            r = puzzleFlipped ? new android.graphics.RectF(0f, 0.5f, 1f, 1f) : new android.graphics.RectF(0f, 0f, 1f, 0.5f);
        } else {
            r = puzzleFlipped ? new android.graphics.RectF(0.05f, 0.05f, 0.4f, 0.35f) : new android.graphics.RectF(0.6f, 0.05f, 0.95f, 0.35f);
        }
        puzzleHelper.videoRect.set(r);
        puzzleHelper.setRegion(r);
    }

    final void updateFlashIcon(String mode) {
        if ("auto".equals(mode)) {
            flashButton.setImageResource(R.drawable.camera_flash_auto);
        } else if ("torch".equals(mode)) {
            flashButton.setImageResource(R.drawable.camera_flash);
        } else {
            flashButton.setImageResource(R.drawable.camera_flash_close);
        }
        // The torch lights at once; "auto" is used when a picture is taken.
        cameraView.setFlashMode("torch".equals(mode) ? "torch" : "off");
    }

    final void toggleCamera() {
        cameraView.switchCamera();
    }

    final void openMusicPicker() {
        BGMActivity.start(this, 103);
    }

    /** Prepares the music at this path, played while recording. */
    final void playMusic(String path) {
        musicPath = path;
        new PrepareMusicTask(this).start();
    }

    final void setMusicSelected(boolean selected) {
        musicButton.setSelected(selected);
    }

    /** Opens the editor with the picture (type 0) or video (type 1) at path. */
    final void openEditor(byte type, String path) {
        hideLoading();
        Intent intent = new Intent(getContext(), NewUGCEditActivity.class);
        intent.putExtra("data_type", type);
        intent.putExtra("path", path);
        if (!TextUtils.isEmpty(filterConfigName)) {
            intent.putExtra("edit_filter_key", filterConfigName);
        }
        if (puzzleStory != null) {
            intent.putExtra("puzzle_story", puzzleStory);
        }
        if (type == 1 && !TextUtils.isEmpty(musicPath)) {
            intent.putExtra("has_music", true);
            intent.putExtra("back_music", musicPath);
            intent.putExtra("bgm_id", musicId);
        }
        returningFromEdit = true;
        HandlerRegistry.getInstance().pingHandler.handleIntent(intent);
    }

    /** Back from another screen: the waiting action runs (a reset after the editor). */
    final void restoreState() {
        if (pendingAction != null) {
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
        returningFromEdit = false;
    }

    /** Called as the activity resumes; show brings the bars back in. */
    public void resumeCamera(boolean show) {
        if (rootView == null) {
            return;
        }
        rootView.post(new ResumeIfAddedTask(this));
        if (show) {
            animateMenuIn(true);
        }
    }

    /** Back closes an open panel, or asks before dropping recorded sections; true when handled. */
    public boolean handleBack() {
        if (beautyController != null && (beautyController.isShown() || speedController.isShown() || finishRecord.isShown())) {
            showMenu(false);
            return true;
        }
        if (hidePauseTip != null && hidePauseTip.getClipCount() > 0) {
            showDiscardDialog();
            return true;
        }
        return false;
    }

    /** The volume-up key takes a picture, as the button's tap does. */
    public void handleVolumeKey(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && rootView != null) {
            onTakeButtonClick();
        }
    }

    final boolean isRecordingBlocked() {
        return isRecordingActive;
    }

    final void showDiscardDialog() {
        dismissDiscardDialog();
        discardDialog = DialogUtils.generateDialog(getContext(), "放弃已拍摄的视频？", new DismissDialogAndResetClickListener(this));
        discardDialog.show();
    }

    final void dismissDiscardDialog() {
        if (discardDialog != null) {
            discardDialog.dismiss();
            discardDialog = null;
        }
    }

    final void prepareSettingDialog() {
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
        }
        settingDialog = null;
    }

    final void showLoading(String msg) {
        hideLoading();
        loadingDialog = QdProgressDialog.createLoadingDialog(getContext(), msg);
        loadingDialog.setOnCancelListener(new CameraCancelListener(this));
        loadingDialog.show();
    }

    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The loading dialog was cancelled: the music download and the export are given up. */
    final void cancelOperation() {
        storyNet = null;
        isLocked = false;
    }

    @Override
    public void onBeautyLevelChanged(int id, int level) {
        if (cameraView.isBackCamera()) {
            savedBeautyLevel = level;
        } else {
            beautyLevel = level;
        }
        applyBeautyLevel(level);
    }

    @Override
    public void onBeautyProgressChanged(int id, int progress) {
        if (id == R.id.seek_face_lift) {
            applyFaceParams(progress / 100f * 0.88f, bigEyesLevel);
        } else {
            applyFaceParams(faceLiftLevel, progress / 100f * 0.2f);
        }
    }

    @Override
    public void onSpeedChanged(int id, float speed) {
        hidePauseTip.setSpeed(speed);
    }

    /** A filter picked in the filter panel; a null name means none. */
    @Override
    public void onResult(int requestCode, String name, int result) {
        filterConfigName = name;
        applyBeautyLevel(cameraView.isBackCamera() ? savedBeautyLevel : beautyLevel);
    }

    @Override
    public void onControllerShown(AbsDynamicViewController controller) {
    }

    @Override
    public void onControllerHidden(AbsDynamicViewController controller) {
        topMenuContainer.setFakeView(null);
    }
}
