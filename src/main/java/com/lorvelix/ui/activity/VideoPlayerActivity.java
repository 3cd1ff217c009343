/*
 * Plays one video, from a local file or from the download directory, and downloads it first when
 * neither copy exists. onCreate binds the views, reads the intent extras, picks the source and
 * registers a handler with the team handler registry. This class sends that handler message 0 when
 * the surface is created and message 1 when the file is already on disk. startPlayerIfReady builds
 * a player only once both the surface and the file are flagged ready. onResume and onPause resume
 * or pause that player, and onDestroy releases the GL player and unregisters the handler.
 */
package com.lorvelix.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.model.VideoDownloader;
import com.lorvelix.ui.view.PopWindowUtils;
import com.lorvelix.utils.ActivityTransitions;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.VideoPlaybackController;
import com.lorvelix.utils.bitmap.ImageUtils;

import org.wysaid.view.SimplePlayerGLSurfaceView;

@SuppressLint("HandlerLeak")
public class VideoPlayerActivity extends QDActivity implements SurfaceHolder.Callback {
    SurfaceHolder surfaceHolder;
    /**
     * Name relative to the download directory. It is used to check for a cached copy and, when
     * localFile is false, is passed to playRelative.
     */
    String videoFileName;
    String filePath;
    /**
     * thumb file path
     */
    String imagePath;
    ImageView imageBg;
    ImageView backButton;
    ProgressBar downloadProgress;
    TextView progressText;
    ImageView startButton;
    /**
     * When false, playback goes through playRelative(videoFileName) instead of play(filePath).
     */
    boolean localFile = false;
    /**
     * Read from the enableFunc extra. When it is false, which is also the result of missing
     * extras, the top-right more button is hidden.
     */
    boolean enableFunc;
    public PopupWindow popupWindow;
    public PopWindowUtils popWindowUtils;


    int playState = 0;
    /**
     * Both flags start false, and startPlayerIfReady does nothing until each has been set to true.
     */
    boolean fileReady = false;
    boolean surfaceReady = false;
    private VideoPlaybackController videoController;
    private SimplePlayerGLSurfaceView playerView;


    /**
     * Registered with HandlerRegistry's teamHandler in onCreate and unregistered in onDestroy.
     * This class sends it message 0 from surfaceCreated and message 1 from onCreate when the file
     * is already present.
     */
    Handler handler = new VideoPlayerHandler(this);

    /**
     * Each call that passes the ready check hides the loading views and builds a new VideoPlaybackController.
     * Exceptions are printed and swallowed, so a playback failure leaves the screen open without
     * video.
     */
    public void startPlayerIfReady() {
        try {
            if (fileReady && surfaceReady) {
                // Hiding the thumbnail and the progress views uncovers the player surface before
                // playback starts.
                imageBg.setVisibility(View.GONE);
                downloadProgress.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                videoController = new VideoPlaybackController(playerView, true, null, new VideoPlayerCallback(this));
                if (localFile) {
                    videoController.play(filePath);
                } else {
                    videoController.playRelative(videoFileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        if (videoController != null) {
            videoController.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The GL player is released after the base teardown. The handler is unregistered last, so
        // the registry stops holding this activity.
        super.onDestroy();
        if (playerView != null) {
            playerView.releasePlayer();
            playerView.onPause();
        }

        HandlerRegistry.getInstance().teamHandler.unregister(handler);
    }

    @Override
    protected void onResume() {
        // An existing controller is resumed; otherwise startPlayerIfReady covers the case where
        // no controller was created yet.
        if (videoController != null) {
            videoController.resume();
        } else {
            startPlayerIfReady();
        }
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        ActivityTransitions.zoomTransition(this);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_layout);
        backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(new VideoCloseClickListener(this));
        findViewById(R.id.main_view).setOnClickListener(new VideoBackClickListener(this));
        playerView = (SimplePlayerGLSurfaceView) findViewById(R.id.playerView);
        // The player surface is kept below the window rather than on top of it, and fills the
        // whole view.
        playerView.setZOrderOnTop(false);
        playerView.setFitFullView(true);
        imageBg = (ImageView) findViewById(R.id.imageBg);
        downloadProgress = (ProgressBar) findViewById(R.id.downLoad_progress);
        progressText = (TextView) findViewById(R.id.progress_txt);
        surfaceHolder = playerView.getHolder();
        // Registering this activity as the holder callback is what makes surfaceCreated send
        // message 0.
        surfaceHolder.addCallback(this);
        String uid = null;
        // getExtras() returns null when the intent carries no extras. The resulting exception is
        // swallowed, which leaves the paths and uid null and enableFunc false.
        try {
            imagePath = getIntent().getExtras().getString("imagePath");
            filePath = getIntent().getExtras().getString("filePath");
            videoFileName = getIntent().getExtras().getString("videoFileName");
            enableFunc = getIntent().getExtras().getBoolean("enableFunc");
            uid = getIntent().getExtras().getString("jid");
        } catch (Exception e) {
        }
        LogUtils.log("WLTest", "vide filePath:" + filePath);
        // Sources are tried in order. An existing filePath plays locally. Otherwise a copy named
        // videoFileName in the download directory plays through playRelative. Otherwise the
        // thumbnail and progress views stay visible while the file downloads.
        if (!TextUtils.isEmpty(filePath) && FileUtils.exists(filePath)) {
            LogUtils.log("WLTest", "vide filePath:" + filePath + " exist.");
            localFile = true;
            downloadProgress.setVisibility(View.GONE);
            imageBg.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            handler.sendEmptyMessage(1);
        } else if (FileUtils.exists(FileUtils.getDownloadDir() + videoFileName)) {
            downloadProgress.setVisibility(View.GONE);
            imageBg.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            handler.sendEmptyMessage(1);
        } else {
            downloadProgress.setVisibility(View.VISIBLE);
            imageBg.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            // The thumbnail is decoded with sampling and stretched to fill its parent while the
            // download runs.
            if (imagePath != null) {
                Bitmap bitmap = ImageUtils.decodeSampledFile(imagePath);
                imageBg.setImageBitmap(bitmap);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageBg.getLayoutParams();
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                imageBg.setLayoutParams(lp);
            }
            String stat_category = null;
            boolean ret = false;
            // Any uid other than this fixed value, including null from missing extras, downloads
            // with category "message" and flag true. That one value passes null and false.
            if (!"50000001".equals(uid)) {
                ret = true;
                stat_category = "message";
            }
            LogUtils.log("rest", "video download start");
            VideoDownloader.getInstance().downloadVideo(videoFileName, stat_category, ret);
            LogUtils.log("rest", "video download end");
        }
        popWindowUtils = new PopWindowUtils();
        ImageView rightButton = (ImageView) findViewById(R.id.right_btn);
        // Without enableFunc the more button is hidden and gets no click listener.
        if (!enableFunc) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(R.drawable.global_btn_top_more);
            rightButton.setOnClickListener(new VideoMenuClickListener(this, rightButton));
        }
        startButton = (ImageView) findViewById(R.id.image_play);
        startButton.setOnClickListener(new VideoPlayerClickListener(this));
        HandlerRegistry.getInstance().teamHandler.register(handler);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Called once the GL surface exists. Message 0 is how the surface side reaches the
        // handler.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

}
