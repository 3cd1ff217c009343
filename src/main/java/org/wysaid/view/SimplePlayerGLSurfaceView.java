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
    public interface a_2 {
        void g();
    }

    public interface b_2 {
        void playComplete(MediaPlayer mp);

        boolean playFailed(MediaPlayer mp, int what, int extra);
    }

    public interface c {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface d {
        void playPrepared(MediaPlayer mp);
    }

    public SimplePlayerGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCreateCallback(final a_2 callback) {
        if (callback != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    callback.g();
                }
            });
        }
    }

    public void setVideoUri(Uri uri, d prepared, b_2 completion) {
        setVideoUri(uri, prepared, completion, null);
    }

    public void setVideoUri(Uri uri, final d prepared, final b_2 completion, final c info) {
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
    public void a() {
        releasePlayer();
        videoUri = null;
    }

    /** Releases the player, before the view pauses. */
    public void b() {
        releasePlayer();
    }
}
