/*
 * Coordinates one recording session: configure validates an EncoderConfig, opens an MP4
 * MuxerWrapper at its path and creates a video encoder, an audio encoder or both around that one
 * muxer. startRecording starts each encoder; callers then feed GL textures through
 * updateVideoFrame and audio chunks through encodeAudio, and stopRecording stops any encoder still
 * recording. The muxer starts only after a track has been added for each enabled stream, so the
 * flags given to the constructor must match the streams actually fed. Both encoders' stop
 * listeners call muxer.stop.
 */
package org.wysaid.recorder;

import android.annotation.TargetApi;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLContext;

@TargetApi(18)
public class MovieRecorder {

	public static final String TAG_MOVIE_RECORDER = "wysaid_MovieRecorder";
	public static final String TAG_ENCODER_AUDIO = "wysaid_HWAEncoder";
	public static final String TAG_MUXER = "wysaid_MuxerWrapper";
    
    private boolean videoEnabled = true;
    protected boolean audioEnabled = true;
    private boolean configured;

    /**
     * Shared by both encoders and reached by the stop listeners through this package-visible
     * field.
     */
    Muxer muxer;
    long lastTimeUs = 0;

    public MovieRecorder(boolean videoEnabled, boolean audioEnabled) {
        this.videoEnabled = videoEnabled;
        this.audioEnabled = audioEnabled;
    }
    
    private VideoEncoder videoEncoder;
    private AudioEncoder audioEncoder;

	EncoderConfig config;

	public boolean configure(EncoderConfig config) {	//init, 检测参数, 创建编码器

        // Reset first so a failed configure leaves isConfigured false.
        configured = false;

        if (!config.isValid()) {
            Log.e(TAG_MOVIE_RECORDER, "init: invalidate config = " + config.toString());
            return false;
        }

        this.config = config;
        
        try {
            // The muxer learns from the enabled flags which tracks to wait for before it starts.
            muxer = new MuxerWrapper(config.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4, videoEnabled, audioEnabled);
        } catch (IOException e) {
            // An output path that cannot be opened makes configure return false without creating
            // encoders.
            return false;
        }

		if(videoEnabled) {
			// Encoders create their threads and codecs only when startRecording is called.
			videoEncoder = new VideoEncoder(muxer, new RecorderPrepareListener(this),
					new VideoStopListener(this));
		}

		if(audioEnabled) {
			audioEncoder = new AudioEncoder(muxer, new AudioPrepareListener(this),
					new AudioStopListener(this));
		}

		configured = true;
		
		return configured;
	}

    /**
     * Encoder configuration.
     * 
     */

	public static class EncoderConfig {
		final String outputPath;
		final EGLContext eglContext;
		final int width;
		final int height;
		final int bitRate;
		final int frameRate;
		/**
		 * Handed to the AAC encoder as its bit rate.
		 */
		final int audioBitRate;
		final int audioSampleRate;

		/**
		 * Fills in bit rate 3000000, 30 fps, and audio at 64000 bit/s and 44100 Hz.
		 */
		public EncoderConfig(String outputPath, int width, int height, EGLContext eglContext) {
			this.outputPath = outputPath;
			this.eglContext = eglContext;
			this.width = width;
			this.height = height;
			this.bitRate = 3000000;
			this.frameRate = 30;
			this.audioBitRate = 64000;
			this.audioSampleRate = 44100;
		}

		public EncoderConfig(String outputPath, EGLContext eglContext,
				int width, int height, int bitRate, int frameRate, int audioBitRate, int audioSampleRate) {

			this.outputPath = outputPath;
			this.eglContext = eglContext;
			this.width = width;
			this.height = height;
			this.bitRate = bitRate;
			this.frameRate = frameRate;
			this.audioBitRate = audioBitRate;
			this.audioSampleRate = audioSampleRate;
		}

		/**
		 * Only the path, the GL context and the size are checked; rates are taken as given, and a
		 * GL context is required even without video.
		 */
		public boolean isValid() {

			if(outputPath == null || outputPath.length() == 0)
				return false;

			if(eglContext == null)
				return false;

			if(width <= 0 || height <= 0)
				return false;

			return true;
		}
		
        @Override  public String toString() {
            return "EncoderConfig: " + width + "x" + height + " @" + bitRate +
                    " to '" + outputPath + "' ctxt=" + eglContext;
        }
	}

	/**
	 * Video is started before audio; the audio call blocks until its encoder thread exists.
	 */
	public void startRecording() {    //startRecord
        
        Log.d(TAG_MOVIE_RECORDER, "startRecording: ......");
        
        if(videoEncoder != null) videoEncoder.startRecording(config);
        
        if(audioEncoder != null) audioEncoder.startRecording(config);
	}

    /**
     * 通知视频编码资源准备完毕，可进行视频帧编码
     * 
     * @param texId
     * @param timestampNanos
     * 
     */
    
    public void updateVideoFrame(int texId, long timestampNanos) {

        if (videoEncoder != null) {
        	
            // A texture id of 0 skips the texture update but still signals a frame at the given
            // time.
            if (texId != 0) {
                videoEncoder.updateFrame(texId);
            }
            
            videoEncoder.frameAvailable(timestampNanos);
        }
    }

    /**
     * Queues the chunk on the caller's thread, then posts its timestamp so the encoder thread
     * drains output stamped with that time; a size of 0 or less queues end of stream.
     */
    public void encodeAudio(ByteBuffer buffer, int size, long ptsUs) {

    	if(audioEncoder != null) {
    		audioEncoder.encodeAudio(buffer, size, ptsUs);
    		audioEncoder.frameAvailable(ptsUs);
		}
	}
    
	/**
	 * Each encoder is stopped only while it reports recording; its stop listener later calls
	 * muxer.stop.
	 */
	public void stopRecording() {   //停止录像线程, 销毁Encoder对象
        
        if (videoEncoder != null && videoEncoder.isRecording()) {
            videoEncoder.stopRecording();
        }
        
        if(audioEncoder != null && audioEncoder.isRecording()) {
        	audioEncoder.stopRecording();
        }
    }

	/**
	 * recorder是否有效
	 */

    public boolean isConfigured() {
        return configured;
    }
    
    /**
     * 是否正在录像
     */

    public boolean isRecording() {
        
        return (videoEncoder != null && videoEncoder.isRecording()) ||
                (audioEncoder != null && audioEncoder.isRecording());
    }
}
