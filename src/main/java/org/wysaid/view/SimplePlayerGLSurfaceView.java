package org.wysaid.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * A video player view whose listeners get the MediaPlayer itself.
 */
public class SimplePlayerGLSurfaceView extends VideoPlayerGLSurfaceView {

    /** Told once the view's GL thread runs. */
    public interface OnCreateCallback {
        void onGLViewCreated();
    }

    public interface PlayCompletionCallback {
        void playComplete(MediaPlayer mp);

        boolean playFailed(MediaPlayer mp, int what, int extra);
    }

    public interface PlayInfoCallback {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface PlayPreparedCallback {
        void playPrepared(MediaPlayer mp);
    }

    public SimplePlayerGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCreateCallback(final OnCreateCallback callback) {
        if (callback != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    callback.onGLViewCreated();
                }
            });
        }
    }

    public void setVideoUri(Uri uri, PlayPreparedCallback prepared, PlayCompletionCallback completion) {
        setVideoUri(uri, prepared, completion, null);
    }

    public void setVideoUri(Uri uri, final PlayPreparedCallback prepared, final PlayCompletionCallback completion, final PlayInfoCallback info) {
        openVideo(uri, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (prepared != null) {
                    prepared.playPrepared(mp);
                }
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completion != null) {
                    completion.playComplete(mp);
                }
            }
        }, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return completion != null && completion.playFailed(mp, what, extra);
            }
        }, info == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return info.onInfo(mp, what, extra);
            }
        });
    }

    /** Drops the video: the player is released. */
    public void clearVideoUri() {
        releasePlayer();
        videoUri = null;
    }
}
