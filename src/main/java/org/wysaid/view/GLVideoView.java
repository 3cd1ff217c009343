package org.wysaid.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * A video view driven by calls: set a video (a(Uri) or setParams), open it (a() or b()), start it
 * once prepared (d()), pause (e()) and release (g()).
 */
public class GLVideoView extends VideoPlayerGLSurfaceView {

    /** Told when the video ends. */
    public interface a_2 {
        void a();
    }

    /** Told of a playback error; returns whether it was handled. */
    public interface b_2 {
        boolean a(int what, int extra);
    }

    /** Told of playback info (MediaPlayer.MEDIA_INFO_*). */
    public interface c {
        void a(int what, int extra);
    }

    /** Told when the video is prepared. */
    public interface d {
        void a();
    }

    private a_2 completionListener;
    private b_2 errorListener;
    private c infoListener;
    private d preparedListener;
    private int startPosition;
    private boolean prepared;

    public GLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFitView(boolean fit) {
        setFitFullView(fit);
    }

    public void setPreparedListener(d listener) {
        preparedListener = listener;
    }

    public void setCompletionListener(a_2 listener) {
        completionListener = listener;
    }

    public void setErrorListener(b_2 listener) {
        errorListener = listener;
    }

    public void setInfoListener(c listener) {
        infoListener = listener;
    }

    /** Sets the video to play from the start; null stops and releases the current one. */
    public void a(Uri uri) {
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
    public void a() {
        prepared = false;
        openVideo(videoUri, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (startPosition > 0) {
                    mp.seekTo(startPosition);
                }
                if (preparedListener != null) {
                    preparedListener.a();
                }
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.a();
                }
            }
        }, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                return errorListener != null && errorListener.a(what, extra);
            }
        }, new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (infoListener != null) {
                    infoListener.a(what, extra);
                }
                return false;
            }
        });
    }

    /** Plays: resumes a prepared video, or opens the video set. */
    public void b() {
        if (player != null && prepared) {
            d();
        } else {
            a();
        }
    }

    /** Starts the prepared video. */
    public void d() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    /** Pauses the video. */
    public void e() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /** Releases the player. */
    public void g() {
        releasePlayer();
        prepared = false;
    }

    /** The video's length in ms, 0 while it is not prepared. */
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }
}
