package org.wysaid.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * A video view driven by calls: set a video (setVideo or setParams), open it (prepare or play), start
 * it once prepared, pause and release it.
 */
public class GLVideoView extends VideoPlayerGLSurfaceView {

    /** Told when the video ends. */
    public interface OnCompletionListener {
        void onCompletion();
    }

    /** Told of a playback error; returns whether it was handled. */
    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    /** Told of playback info (MediaPlayer.MEDIA_INFO_*). */
    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    /** Told when the video is prepared. */
    public interface OnPreparedListener {
        void onPrepared();
    }

    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPreparedListener preparedListener;
    private int startPosition;
    private boolean prepared;

    public GLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFitView(boolean fit) {
        setFitFullView(fit);
    }

    public void setPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    /** Sets the video to play from the start; null stops and releases the current one. */
    public void setVideo(Uri uri) {
        setParams(uri, 0);
    }

    /** Sets the video and the position (ms) to start from. */
    public void setParams(Uri uri, int progress) {
        if (uri == null) {
            releasePlayer();
            prepared = false;
        } else if (!uri.equals(videoUri)) {
            prepared = false;
        }
        videoUri = uri;
        startPosition = progress;
    }

    /** Opens the video set; the prepared listener is told when it can start. */
    public void prepare() {
        prepared = false;
        openVideo(videoUri, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (startPosition > 0) {
                    mp.seekTo(startPosition);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        }, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                return errorListener != null && errorListener.onError(what, extra);
            }
        }, new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (infoListener != null) {
                    infoListener.onInfo(what, extra);
                }
                return false;
            }
        });
    }

    /** Plays: resumes a prepared video, or opens the video set. */
    public void play() {
        if (player != null && prepared) {
            start();
        } else {
            prepare();
        }
    }

    /** Starts the prepared video. */
    public void start() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    /** Pauses the video. */
    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /** Releases the player. */
    public void release() {
        releasePlayer();
        prepared = false;
    }

    /** The video's length in ms, 0 while it is not prepared. */
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }
}
