/*
 * Drives a SimplePlayerGLSurfaceView. startPlaying passes a URI with prepared, completion, failure
 * and info callbacks, and these handle auto-start, looping, the OnVideoPlayListener events and
 * buffering notices. The transport methods act on whatever MediaPlayer the view currently holds,
 * doing nothing or returning 0 when the view or player is null. onPause and onResume forward the
 * host's lifecycle, and the clearing methods queue their work on the view's GL thread.
 */
package com.lorvelix.components.common.utils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;

import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.TcLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.wysaid.view.SimplePlayerGLSurfaceView;

public class VideoPlayer{
    String TAG = "VideoPlayer";
    SimplePlayerGLSurfaceView mPlayView;
    /**
     * Resolved once at class load. playFirstFrame uses it to prefix relative paths.
     */
    private static String mStrVideoCachePath = FileUtils.getCachePath(3);

    private String mPath;
    /**
     * Read in the completion callback, so a change through setIsSingleLoop applies at the next
     * completion.
     */
    boolean mIsLooping;
    OnVideoPlayListener mOnPlayListener;
    OnVideoBufferListener mOnVideoBufferListener;
    /**
     * onPrepared fires just before auto-start, onReady when the first frame renders, onEnd on
     * completion when not looping, and onFailed on a playback error.
     */
    public interface OnVideoPlayListener {

        public void onEnd();
        public void onFailed();
        public void onReady();
        public void onPrepared();

    }
    /**
     * Called with true at buffering start and false at buffering end.
     */
    public interface OnVideoBufferListener{
        void onBuffer(boolean buffering);
    }

    public void setBufferListener(OnVideoBufferListener l){
        this.mOnVideoBufferListener = l;
    }

    /**
     * onPlayListener may be null, since every callback checks it.
     */
    public VideoPlayer(SimplePlayerGLSurfaceView playView, boolean loop, OnVideoPlayListener onPlayListener){

        this.mOnPlayListener = onPlayListener;
        this.mPlayView = playView;
        this.mIsLooping = loop;
    }

    public String generalFile(String file) {

        File source = new File(file.replace("file://", ""));
        File des = new File(source.getAbsolutePath().replace(".mp4", "part.mp4"));
        // With no ".mp4" in the path, the replace changes nothing, so the suffix is appended
        // instead of overwriting the source: "/a/v" becomes "/a/vpart.mp4".
        if (des.getAbsolutePath().equals(source.getAbsolutePath())) {
            des = new File(source.getAbsolutePath() + "part.mp4");
        }
        FileInputStream fin = null;
        FileOutputStream fos = null;
        try {
            fin = new FileInputStream(source);
            des.createNewFile();

            fos = new FileOutputStream(des);
            // For 10,000 available bytes the buffer holds 5,000, and a single read fills it. On an
            // I/O error the exception is printed and the destination path is still returned.
            byte[] buffer = new byte[fin.available()/2];
            fin.read(buffer);

            fos.write(buffer);
            fos.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try { fin.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            if (fos != null) {
                try { fos.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }

        return "file://"+des.getAbsolutePath();
    }
    /**
     * Read in the prepared callback. When false, the player is prepared but neither started nor
     * reported through onPrepared.
     */
    boolean isAutoPlay = true;
    public void setIsAutoPlay(boolean auto){
        this.isAutoPlay = auto;
    }
    public int startPlaying(String videoPath) {

        this.mPath = videoPath;


        Uri videoUri = Uri.parse(mPath);

        Log.e("MediaProxy", "play:" + videoPath);

        LogUtils.log(TAG, "setVideoUri");
        LogUtils.log(TAG, "mPlayView:" + mPlayView);
        if(mPlayView!=null) {

            LogUtils.log(TAG, "Go on:0");
            mPlayView.setVideoUri(videoUri, new SimplePlayerGLSurfaceView.PlayPreparedCallback() {
                @Override
                public void playPrepared(MediaPlayer mediaPlayer) {
                    LogUtils.log(TAG, "playPrepared");
                    LogUtils.log("MediaProxy", "playPrepared");
                    if(mediaPlayer!=null){
                        try {
                            LogUtils.log(TAG, "isAutoPlay:" + isAutoPlay);
                            // onPrepared runs before start(). Exceptions from either are logged
                            // and not rethrown.
                            if (isAutoPlay) {
                                LogUtils.log(TAG, "isAutoPlay:TRUE:player.start()");
                                if(mOnPlayListener!=null){
                                    mOnPlayListener.onPrepared();
                                }
                                mediaPlayer.start();
                            }
                        }catch (Exception e){
                            LogUtils.logException(e);
                            TcLog.log("VideoPlayer--playPrepared---exception:" + e.getMessage());
                        }
                    }
                }
            }, new SimplePlayerGLSurfaceView.PlayCompletionCallback() {
                @Override
                public void playComplete(MediaPlayer mediaPlayer) {
                    LogUtils.log(TAG, "playComplete");
                    // Looping restarts the same player with start() on each completion, and onEnd
                    // is not fired.
                    if(mIsLooping){
                        if(mediaPlayer!=null)
                            mediaPlayer.start();
                    }else{
                        if(mOnPlayListener!=null){
                            mOnPlayListener.onEnd();
                        }
                    }

                }
                @Override
                public boolean playFailed(MediaPlayer mediaPlayer, int what, int extra) {
                    LogUtils.log(TAG, "playFailed" + what+"::" + extra);
                    if(mOnPlayListener!=null){
                        mOnPlayListener.onFailed();
                    }
                    return true;
                }
            }, new SimplePlayerGLSurfaceView.PlayInfoCallback() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int details) {
                    Log.d(TAG, String.format("MediaPlayer onInfo : (%d, %d)", what, details));
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            if(mOnVideoBufferListener!=null){
                                mOnVideoBufferListener.onBuffer(true);
                            }
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            if(mOnVideoBufferListener!=null){
                                mOnVideoBufferListener.onBuffer(false);
                            }
                            break;
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            //视频第一帧显示
                            if(mOnPlayListener!=null){
                                mOnPlayListener.onReady();
                            }
                            break;
                    }
                    return false;
                }
            });

        }

        return 0;
    }

    /**
     * A stopped MediaPlayer must be prepared again before start, so playback after stop goes
     * through startPlaying rather than play.
     */
    public void stop(){
        if(mPlayView!=null) {
            MediaPlayer mediaPlayer = mPlayView.getPlayer();
            if(mediaPlayer!=null) {
                mediaPlayer.stop();
            }
        }
    }
    /**
     * Pauses only while playing, so repeated calls do nothing.
     */
    public void pause(){
        if(mPlayView!=null) {
            MediaPlayer mediaPlayer = mPlayView.getPlayer();
            if(mediaPlayer!=null) {
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        }
    }

    /**
     * Starts only when not already playing, so repeated calls do nothing.
     */
    public void play(){
        if(mPlayView!=null) {
            MediaPlayer mediaPlayer = mPlayView.getPlayer();
            if(mediaPlayer!=null) {
                if(!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
        }
    }

    /**
     * Position in milliseconds, or 0 when there is no view or player.
     */
    public int getCurProgress() {
        if(mPlayView!=null) {
            MediaPlayer mediaPlayer = mPlayView.getPlayer();
            if(mediaPlayer!=null) {
                return mediaPlayer.getCurrentPosition();
            }
        }
        return 0;

    }

    /**
     * Seeks the current player to msec milliseconds; it does nothing without a view or player.
     */
    public void seekTo(int msec) {
        if(mPlayView!=null) {
            MediaPlayer mediaPlayer = mPlayView.getPlayer();
            if(mediaPlayer!=null) {
                mediaPlayer.seekTo(msec);
            }
        }
    }

    /**
     * Length in milliseconds, or 0 when there is no view or player.
     */
    public int getDuration() {
        if(mPlayView!=null) {
            MediaPlayer mediaPlayer = mPlayView.getPlayer();
            if(mediaPlayer!=null) {
                return mediaPlayer.getDuration();
            }
        }
        return 0;
    }

    /**
     * Prefixes a relative path with the cache directory ("v.mp4" becomes cache + "/v.mp4"). The
     * file is loaded with empty callbacks and no info callback, so it is prepared but never
     * started.
     */
    @Deprecated
    public void playFirstFrame(String videoPath) {
        mPath = videoPath;
        if (!mPath.startsWith(mStrVideoCachePath)) {
            mPath = mStrVideoCachePath + "/" + mPath;
        }
        if(mPlayView!=null) {
            Uri videoUri = Uri.parse("file://" + mPath);
            mPlayView.setVideoUri(videoUri, new SimplePlayerGLSurfaceView.PlayPreparedCallback() {
                @Override
                public void playPrepared(MediaPlayer mediaPlayer) {

                }
            }, new SimplePlayerGLSurfaceView.PlayCompletionCallback() {
                @Override
                public void playComplete(MediaPlayer mediaPlayer) {
                }

                @Override
                public boolean playFailed(MediaPlayer mediaPlayer, int what, int extra) {
                    return false;
                }
            });
        }

    }
    /**
     * Sets the flag the completion callback checks; see mIsLooping.
     */
    public void setIsSingleLoop(boolean single){
        mIsLooping = single;
    }

    public void clearVideoUri(){
        if(mPlayView!=null) {
            mPlayView.clearVideoUri();
        }
    }

    /**
     * Releases the view's player before pausing the GL view. Call it from the host's onPause,
     * paired with onResume.
     */
    public void onPause() {
        if(mPlayView!=null) {
            mPlayView.releasePlayer();
            mPlayView.onPause();
        }
    }

    public void onResume() {
        if(mPlayView!=null) {
            mPlayView.onResume();
        }
    }

    /**
     * Both the stop and the colour clear run on the view's GL thread through queueEvent, so
     * glClear runs where the view's GL context is current.
     */
    public void stopAndClearScreen() {
        if(mPlayView!=null) {
            mPlayView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    MediaPlayer mediaPlayer = mPlayView.getPlayer();
                    if(mediaPlayer!=null) {
                        mediaPlayer.stop();
                    }
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                }
            });
        }

    }

    public void clearScreen() {
        if(mPlayView!=null) {
            mPlayView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                }
            });
        }

    }
}
