/*
 * Base screen that shows one story item as a still picture, an animated GIF or video on a GL
 * surface, with a first-frame image that can fade out over it. initViews must run before the show
 * and toggle methods, since they use the views it finds. switchMode keeps one of the three content
 * views visible. onResume and onPause forward to the subclass playback hooks, and onDestroy
 * releases bitmaps, the GIF drawable and the video player and sets destroyed.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lorvelix.campus.R;
import com.lorvelix.components.common.utils.VideoPlayer;
import com.lorvelix.ui.view.GifMovieView;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import org.wysaid.view.SimplePlayerGLSurfaceView;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 动态播放页的基类
 */
public abstract class SnapBaseActivity extends QDActivity implements View.OnClickListener, SimplePlayerGLSurfaceView.OnCreateCallback {

    private static final String TAG = SnapBaseActivity.class.getSimpleName();

    protected ViewStub playerStub;
    protected SimplePlayerGLSurfaceView player;
    protected ImageView picView;
    protected ImageView firstFrame;
    protected GifMovieView gifView;
    protected View layerView;

    protected VideoPlayer videoPlayer;

    protected boolean destroyed;

    protected Bitmap[] bitmaps;
    protected GifDrawable gifDrawable;

    /**
     * Inflates the player stub without a check, so it may run only once per layout; a ViewStub
     * cannot be inflated a second time because it is no longer in its parent. Every view gets this
     * activity as click listener, so a subclass onClick handles taps on any of them.
     */
    protected void initViews() {
        playerStub = (ViewStub) findViewById(R.id.view_player_stub);
        player = (SimplePlayerGLSurfaceView) playerStub.inflate();
        // Keeps the GL surface below the window so the picture, GIF and first-frame views can draw
        // over it.
        player.setZOrderOnTop(false);
        player.setFitFullView(true);
        player.setOnClickListener(this);
        picView = (ImageView) findViewById(R.id.view_play_pic);
        picView.setOnClickListener(this);
        gifView = (GifMovieView) findViewById(R.id.view_play_gif);
        gifView.setOnClickListener(this);
        firstFrame = (ImageView) findViewById(R.id.iv_first_frame);
        firstFrame.setOnClickListener(this);
    }


    protected void showPic(String path) {
        switchMode(false, false);
        LogUtils.log(TAG, "showPic >> path:" + path);
        String imagePath = path;
        if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("file://")) {
            imagePath = imagePath.replace("file://", "");
        }
        picView.setImageBitmap(ImageUtils.decodeSampledFile(imagePath));
    }

    public void showGif(String path) {
        switchMode(false, true);
        String gifPath = path;
        if (!TextUtils.isEmpty(gifPath) && gifPath.startsWith("file://")) {
            gifPath = gifPath.replaceFirst("file://", "");
        }

        // layerView is not assigned in this class, so the software layer is set only once a
        // subclass provides it.
        if (layerView != null) {
            // 忽略 必然影响性能
            layerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Reads the whole GIF file into memory and hands the bytes to the view.
        gifView.setMovieBytes(FileUtils.readFileBytes(gifPath));
    }

    /**
     * The playback hooks run after super, so the subclass sees the activity already resumed or
     * paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onResumePlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPausePlayback();
    }


    /**
     * Clears picView first so it no longer draws a bitmap that is about to be recycled. The
     * isRecycled check skips bitmaps recycled earlier, and gifDrawable is nulled so a second call
     * does nothing for it.
     */
    protected void recycleResources() {
        picView.setImageDrawable(null);
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.length; i++) {
                if (!bitmaps[i].isRecycled()) {
                    bitmaps[i].recycle();
                }
            }
        }
        if (gifDrawable != null) {
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Times each cleanup stage and logs the elapsed milliseconds under a fixed tag.
        long time = System.currentTimeMillis();
        recycleResources();
        LogUtils.log("WLTest", "time 1:" + (System.currentTimeMillis() - time));
        destroyed = true;
        // Nulling videoPlayer after the pause means a repeated destroy path skips it.
        if (videoPlayer != null) {
            videoPlayer.onPause();
            videoPlayer = null;
        }
        LogUtils.log("WLTest", "time 2:" + (System.currentTimeMillis() - time));

        LogUtils.log("WLTest", "time 3:" + (System.currentTimeMillis() - time));

    }

    protected abstract void onResumePlayback();

    protected abstract void onPausePlayback();

    protected void togglePlayer(boolean visible) {
        if (visible) {
            showView(player);
        } else {
            hideView(player);
        }
    }

    protected void togglePic(boolean visible) {
        if (visible) {
            showView(picView);
        } else {
            hideView(picView);
        }
    }

    protected void toggleGif(boolean visible) {
        if (visible) {
            showView(gifView);
        } else {
            hideView(gifView);
        }
    }

    /**
     * isVideo wins over isGif, and each branch leaves exactly one of the three views visible; e.g.
     * (false, true) shows only the GIF view.
     */
    protected void switchMode(boolean isVideo, boolean isGif) {
        if (isVideo) {
            togglePlayer(true);
            toggleGif(false);
            togglePic(false);
        } else {
            if (isGif) {
                togglePic(false);
                toggleGif(true);
                togglePlayer(false);
            } else {
                togglePic(true);
                toggleGif(false);
                togglePlayer(false);
            }
        }
    }

    protected void fadeOutFirstFrame() {
        // Fades from full to 10% opacity over 220 ms; setFillAfter keeps the frame at 0.1 after
        // the end instead of snapping back, and the listener gets this activity for the end
        // callback.
        Animation first = new AlphaAnimation(1, 0.1f);
        first.setDuration(220);
        first.setInterpolator(new LinearInterpolator());
        first.setFillAfter(true);
        first.setAnimationListener(new SnapBaseAnimationEndListener(this));
        firstFrame.startAnimation(first);
    }

    /**
     * Null views are ignored, so toggles before initViews change nothing.
     */
    protected void showView(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE also removes the view from layout, not just from drawing.
     */
    protected void hideView(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
