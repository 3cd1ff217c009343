/*
 * Base fragment that shows one story item as a picture, a GIF or video on a GL surface, plus a
 * thumbnail first frame that can be faded. initViews finds its views under rootView, which must be
 * set first, and inflates the video surface only for video stories or a set mode. Playback starts
 * only when the fragment is both resumed and visible to the user: onResume and setUserVisibleHint
 * each check the other's condition before calling setPlayback(true). onPause, or a hidden hint
 * while hintEnabled is set, stops playback. onDestroy releases the GL view and recycles the GIF
 * drawable.
 */
package com.lorvelix.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryDateResult;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.group.FileManager;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.story.controller.StoryVideoController;
import com.lorvelix.ui.fragment.QDFragment;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.GifMovieView;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import org.wysaid.view.GLVideoView;
import org.wysaid.view.SimplePlayerGLSurfaceView;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 动态摘要 .
 */
public abstract class SnapBaseFragment extends QDFragment implements View.OnClickListener, SimplePlayerGLSurfaceView.OnCreateCallback {


    private static final String TAG = SnapBaseFragment.class.getSimpleName();

    protected View rootView;
    protected StoryInfo mStory;
    protected StoryDateResult.StoryDate storyDate;

    protected GifDrawable gifDrawable;

    private ViewStub playerStub;
    protected GLVideoView videoView;
    public ImageView picView;
    protected ImageView firstFrame;
    protected GifMovieView gifView;
    public StoryVideoController mVideoPlayer;
    /**
     * A value of 10 makes initViews inflate the video surface even when mStory is null.
     */
    public byte mMode = 8;

    public boolean destroyed;

    protected boolean initialized = false;
    /**
     * While false, setUserVisibleHint only logs and leaves playback alone.
     */
    protected boolean hintEnabled = false;
    /**
     * True between onResume and onPause, so a visible hint starts playback only on a resumed
     * fragment.
     */
    boolean resumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log(TAG, "onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.log(TAG, "onActivityCreated");
    }

    protected void initViews() {
        playerStub = (ViewStub) rootView.findViewById(R.id.view_player_stub);
        // The videoView == null check keeps repeated initViews calls from inflating the stub
        // twice, which a ViewStub does not allow. For picture or GIF stories the surface is never
        // inflated and videoView stays null. GlClearRunnable goes onto the view's event queue, and
        // the holder callback, given this fragment, receives surface lifecycle events.
        if (videoView == null && (mMode == 10 || (mStory != null && mStory.isVideo()))) {
            videoView = (GLVideoView) playerStub.inflate();
            videoView.setZOrderOnTop(false);
            videoView.setFitView(true);
            videoView.queueEvent(new GlClearRunnable(this));
            videoView.getHolder().addCallback(new GlSurfaceCallback(this));
        }

        picView = (ImageView) rootView.findViewById(R.id.view_play_pic);
        gifView = (GifMovieView) rootView.findViewById(R.id.view_play_gif);
        firstFrame = (ImageView) rootView.findViewById(R.id.iv_first_frame);
    }

    protected void showThumb(String path, boolean isSD) {
        LogUtils.log(TAG, "showThumb");
        // Paints black first so the frame shows black until the loader delivers the image.
        firstFrame.setImageResource(R.color.black);
        show(firstFrame);
        String showPath;
        // With isSD a thumbnail URL is derived from the path; otherwise a download URL is built
        // with isSD, always false in that branch, and the fixed category moment.
        if (isSD) {
            showPath = FileManager.getMomentThumbnailUrl(path);
            UrlImageLoader.sharedInstance().displayImage(showPath, firstFrame);
        } else {
            showPath = FileManager.buildDownloadUrl(path, isSD, "moment");
            UrlImageLoader.sharedInstance().displayImage(showPath, firstFrame);
        }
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
        // Forces software rendering on the whole fragment layout, not only the GIF view, once
        // rootView exists.
        if (rootView != null) {
            // 忽略 必然影响性能
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Reads the whole GIF file into memory and hands the bytes to the view.
        gifView.setMovieBytes(FileUtils.readFileBytes(gifPath));
    }

    @Override
    public void onResume() {
        LogUtils.log(TAG, "onResume");
        super.onResume();
        resumed = true;
        // Covers a hint that turned true before the fragment resumed, when setUserVisibleHint
        // could not start playback because resumed was still false.
        if (getUserVisibleHint()) {
            setPlayback(true);
        }
    }

    @Override
    public void onStart() {
        LogUtils.log(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.log(TAG, "onHiddenChanged: " + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.log(TAG, "setUserVisibleHint: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Example: with hintEnabled set, a true hint before onResume does nothing and onResume
        // later starts playback; a false hint stops playback whether or not the fragment is
        // resumed.
        if (hintEnabled) {                          //如果不是刚打开
            LogUtils.log(TAG, "setUserVisibleHint: Go On:" + isVisibleToUser);
            if (isVisibleToUser) {
                if (resumed) {                      //界面可见了,开始播放
                    setPlayback(true);
                }
            } else {
                stopPlayback();                     //不可见就直接停止播放
            }
        }

    }

    protected abstract void stopPlayback();

    @Override
    public void onPause() {
        LogUtils.log(TAG, "onPause");
        super.onPause();
        // resumed goes false before stopPlayback so a later visible hint cannot restart playback
        // until onResume runs again; the video view is paused after the subclass has stopped.
        resumed = false;
        stopPlayback();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onStop() {
        LogUtils.log(TAG, "onStop");
        super.onStop();
        if (videoView != null) {
            // onResume here does not show the surface again; toggleVideo or switchMode with
            // isVideo true does.
            hide(videoView);
        }
    }

    protected void recycleResources() {
        // picView is used without a null check, so initViews must have run; gifDrawable is nulled
        // so a repeat call skips it.
        picView.setImageDrawable(null);
        if (gifDrawable != null) {
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    /**
     * videoView is nulled after release(), so later toggles and onStop skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Times each cleanup stage and logs the elapsed milliseconds under a fixed tag.
        long time = System.currentTimeMillis();
        recycleResources();
        LogUtils.log("WLTest", "time 1:" + (System.currentTimeMillis() - time));
        destroyed = true;
        if (videoView != null) {
            LogUtils.log(TAG, "onDestroy mVideoView != null");
            videoView.release();
            videoView = null;
        }
        LogUtils.log("WLTest", "time 2:" + (System.currentTimeMillis() - time));

    }

    protected void toggleVideo(boolean toggle) {
        if (toggle) {
            show(videoView);
        } else {
            hide(videoView);
        }
    }

    protected void togglePic(boolean toggle) {
        if (toggle) {
            show(picView);
        } else {
            hide(picView);
        }
    }

    protected void toggleGif(boolean toggle) {
        if (toggle) {
            show(gifView);
        } else {
            hide(gifView);
        }
    }

    /**
     * isVideo wins; in the non-video branches videoView keeps its current visibility, e.g. (false,
     * true) shows the GIF and hides the picture but leaves the surface as it was.
     */
    protected void switchMode(boolean isVideo, boolean isGif) {
        if (isVideo) {
            toggleVideo(true);
            toggleGif(false);
            togglePic(false);
        } else {
            if (isGif) {
                togglePic(false);
                toggleGif(true);
            } else {
                togglePic(true);
                toggleGif(false);
            }
        }
    }

    /**
     * Hides all three content views and clears picView's image with resource 0; hide skips a null
     * videoView, but picView must exist.
     */
    protected void hideAll() {
        hide(videoView);
        hide(picView);
        picView.setImageResource(0);
        hide(gifView);
    }

    protected void fadeOutFirstFrame() {
        animateFirstFrame(true);
    }

    protected void animateFirstFrame(boolean show) {
        // show=true fades from opacity 1 to 0.1 over 220 ms; show=false animates from 1 to 1 over
        // 660 ms, holding the frame opaque, so both paths reach the same listener callback after
        // their duration.
        Animation first = new AlphaAnimation(1, show ? 0.1f : 1);
        first.setDuration(show ? 220 : 660);
        first.setInterpolator(new LinearInterpolator());
        first.setFillAfter(true);
        first.setAnimationListener(new SnapBaseFragmentAnimationEndListener(this));
        firstFrame.startAnimation(first);
    }

    /**
     * Null views are ignored, so toggles work when the video surface was never inflated.
     */
    public void show(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void hide(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike hide, this delegates to ViewUtils.invisible, with null views ignored.
     */
    protected void releaseView(View v) {
        if (v != null) {
            ViewUtils.invisible(v);
        }
    }

    protected abstract void setPlayback(boolean play);

    protected abstract void setPrepared(boolean isPrepared);

    /**
     * Finishes the host activity, not just this fragment, and only while attached.
     */
    public void removeSelf() {
        if (isAdded() && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The progress dialog belongs to the host; when detached or hosted by anything other than a
     * QDActivity this does nothing.
     */
    public void dismissLoading() {
        if (getActivity() != null && getActivity() instanceof QDActivity) {
            ((QDActivity) getActivity()).dismissProgressDialog();
        }
    }

    /**
     * Same host check as dismissLoading; msg is passed on to the host's progress dialog.
     */
    public void showLoading(String msg) {
        if (getActivity() != null && getActivity() instanceof QDActivity) {
            ((QDActivity) getActivity()).showProgressDialog(msg);
        }
    }
}
