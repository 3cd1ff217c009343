/*
 * Wraps MediaMuxer so that two encoder threads can share it: each adds its track, and the muxer
 * starts only once the added tracks match the enabled flags given at construction. start, stop,
 * addTrack and writeSampleData are synchronized on this object, and the volatile started flag lets
 * isStarted be polled without the lock. Samples written before start are dropped, and the first
 * stop call releases the underlying muxer.
 */
package org.wysaid.recorder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(18)
public class MuxerWrapper implements Muxer {

    private MediaMuxer muxer;

    private String path;
    
    private boolean videoEnabled = true;
    private boolean audioEnabled = true;

    private boolean videoTrackAdded = false;
    private boolean audioTrackAdded = false;

    /**
     * Written under the lock but read by isStarted without it, hence volatile.
     */
    private volatile boolean started = false;

    public static interface ReadyCallback {
        public void onReady(boolean res);
    }

    private ReadyCallback readyCallback;

    public MuxerWrapper(String path, int outputFormat, boolean videoEnabled, boolean audioEnabled) throws IOException {

        this.path = path;
        this.audioEnabled = audioEnabled;
        this.videoEnabled = videoEnabled;
        
        try {
            // A path that cannot be opened fails the construction, and configure reports it.
            muxer = new MediaMuxer(this.path, outputFormat);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public synchronized boolean start() {
        Log.v(MovieRecorder.TAG_MUXER, "readyStart:");

        // With both streams enabled and only audio added, the flags differ and start returns
        // false; the encoder whose track completes the set starts the muxer.
        if(audioEnabled != audioTrackAdded || videoEnabled != videoTrackAdded) {
            return started;
        }

        // MediaMuxer needs all tracks added before start, which the check above ensures.
        muxer.start();
        started = true;

        if(readyCallback != null) {
            readyCallback.onReady(started);
        }
        
        Log.v(MovieRecorder.TAG_MUXER, "MediaMuxer started:");

        return started;
    }

    @Override
    public synchronized void stop() {  //停止并释放 MediaMuxer
        Log.v(MovieRecorder.TAG_MUXER, "stop:...");

        // A muxer that never started has nothing to finalize, so it is only released.
        if(!started) {
            if(muxer != null) {
                muxer.release();
                muxer = null;
            }
            return;
        }

        // Cleared before stopping, so later writeSampleData calls return without touching the
        // stopped muxer.
        started = false;
        
        muxer.stop();
        muxer.release();
        
        Log.v(MovieRecorder.TAG_MUXER, "MediaMuxer stopped:");
    }

    @Override
    public synchronized int addTrack(int trackType, MediaFormat format) {

        // MediaMuxer cannot take tracks after start, so a late track fails here.
        if(started) {
            throw new IllegalStateException("muxer already started");
        }

        int track = muxer.addTrack(format);

        // trackType: 0 = video, 1 = audio
        if(trackType == 0) {
            Log.d(MovieRecorder.TAG_MUXER, "addTrack: add video track = " + track);
            videoTrackAdded = true;
        }
        else if(trackType == 1) {
            Log.d(MovieRecorder.TAG_MUXER, "addTrack: add audio track = " + track);
            audioTrackAdded = true;
        }

        // The MediaMuxer index, which the encoder passes back to writeSampleData.
        return track;
    }

    @Override
    public synchronized void writeSampleData(int trackIndex, ByteBuffer byteBuf,
            MediaCodec.BufferInfo bufferInfo) {
        
        // Samples that arrive before start or after stop are dropped silently.
        if(!started) {
            return;
        }

        muxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
    }
}
