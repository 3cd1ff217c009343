/*
 * Wraps a GLVideoView for story playback: setSource gives it a URI and a start position and
 * attaches four listener objects. Those listeners read this controller's playback, stateListener,
 * videoView and looping fields directly, so setLooping or setBufferingListener take effect on the
 * next event without attaching them again. Calls that use the view do nothing, or report a
 * duration of 0, when it is null.
 */
package com.lorvelix.story.controller;

import android.net.Uri;

import com.lorvelix.utils.LogUtils;

import org.wysaid.view.GLVideoView;

public class StoryVideoController {
    /**
     * Calls come from the listeners: onPrepared before playback starts, onFirstFrame when
     * rendering begins, onCompleted at each end of playback, and onFinished only when not looping.
     */
    public interface PlaybackCallback {
        void onPrepared();

        void onFirstFrame();

        void onCompleted();

        void onFinished();

        void onError();
    }

    public interface BufferingListener {
        void onBuffering(boolean isBuffering);
    }

    String TAG = "StoryVideoController";
    String urlPath;
    PlaybackCallback playback;
    BufferingListener stateListener;
    GLVideoView videoView;
    boolean looping;

    public StoryVideoController(GLVideoView videoView, boolean looping, PlaybackCallback callback) {
        this.playback = callback;
        this.videoView = videoView;
        this.looping = looping;
    }

    /**
     * Always returns 0; each call attaches new listener instances through the view's setters.
     */
    public int setSource(String urlPath, int progress) {
        LogUtils.log(TAG, "setUri url:" + urlPath + "\tprogress:" + progress);
        this.urlPath = urlPath;
        Uri videoUri = Uri.parse(urlPath);
        if (videoView != null) {
            videoView.setParams(videoUri, progress);
            videoView.setPreparedListener(new VideoPreparedListener(this));
            videoView.setCompletionListener(new VideoCompletionListener(this));
            videoView.setErrorListener(new VideoErrorListener(this));
            videoView.setInfoListener(new VideoInfoListener(this));
        }
        return 0;
    }

    public void start() {
        if (videoView != null) videoView.play();
    }

    public void pause() {
        if (videoView != null) videoView.pause();
    }

    public int getDuration() {
        return videoView == null ? 0 : videoView.getDuration();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Stops by handing the view a null video rather than pausing it.
     */
    public void stop() {
        if (videoView != null) videoView.setVideo(null);
    }

    public void setBufferingListener(BufferingListener listener) {
        this.stateListener = listener;
    }

    /**
     * The clear runs as an event queued on the view, not at once on the calling thread.
     */
    public void clearFrame() {
        if (videoView != null) videoView.queueEvent(new GlClearRunnable(this));
    }

}
