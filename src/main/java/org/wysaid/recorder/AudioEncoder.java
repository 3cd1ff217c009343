/*
 * Encodes raw audio chunks to AAC with MediaCodec on a dedicated looper thread and hands the
 * output to a Muxer shared with the video side. startRecording spawns the thread, waits until its
 * handler exists, then posts a start message that configures the codec. Callers push chunks
 * through encodeAudio and follow with frameAvailable, which posts a message that drains encoded
 * output into the muxer. stopRecording posts a stop message, which drains, queues end of stream,
 * drains again and releases the codec, then a quit message that ends the loop. The lock object and
 * the ready and running flags coordinate the caller thread and the encoder thread.
 */
package org.wysaid.recorder;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLContext;

import org.wysaid.recorder.MovieRecorder.EncoderConfig;

@TargetApi(18)
public class AudioEncoder implements Runnable {

	//已向编码器发送 EOS 标志后置为 true
	protected boolean endOfStream;

	/**
	 * Created and started by prepareCodec on the encoder thread; it is null before that, after
	 * release, or when creation failed, and encodeAudio and drain return early while it is null.
	 */
	private MediaCodec codec;

	/**
	 * Reset to -1 when the codec is prepared and set from muxer.addTrack once the codec reports
	 * its output format.
	 */
	private int trackIndex;


	/**
	 * Held weakly so this encoder does not keep the muxer alive; drain reads it on each call.
	 */
	private WeakReference<Muxer> muxerRef;
	private PrepareCallback prepareCallback;
	private StopCallback stopCallback;

	final int timeout = 10000;

	/**
	 * Monitor for ready and running; run notifies it once the handler exists and again when the
	 * loop ends.
	 */
	private Object lock = new Object();
	/**
	 * True while the encoder thread's looper is set up and handler can take messages.
	 */
	private boolean ready = false;
	/**
	 * Set by startRecording and cleared by stopRecording or when the thread exits; once it is
	 * false, encodeAudio refuses data.
	 */
	private boolean running = false;

	/**
	 * Created on the encoder thread inside run and read from caller threads, hence volatile; null
	 * before the thread starts and after it exits.
	 */
	private volatile EncoderHandler handler;

	private java.util.LinkedList<Object> pendingFrames;

	/**
	 * Allocated in prepareCodec and refilled by drain on every dequeued output buffer.
	 */
	private MediaCodec.BufferInfo bufferInfo;

	/**
	 * Highest timestamp seen by handleFrameAvailable; drain stamps every written sample with it,
	 * and the end-of-stream buffer uses it too.
	 */
	private long lastPtsUs = 0;

	/**
	 * Only stores collaborators; no thread or codec exists until startRecording.
	 */
	public AudioEncoder(Muxer muxer, PrepareCallback prepareCallback, StopCallback stopCallback) {

		this.muxerRef = new WeakReference<>(muxer);
		this.prepareCallback = prepareCallback;
		this.stopCallback = stopCallback;
		pendingFrames = new LinkedList<>();
	}

	/**
	 * 启动编码线程并发送开始录像消息
	 * 
	 * @param config Encoder configuration.
	 * 
	 */

	public void startRecording(EncoderConfig config) {

		Log.d(MovieRecorder.TAG_ENCODER_AUDIO, "Encoder: startRecording()");
		synchronized (lock) {
			// A second start while running is ignored rather than spawning another thread.
			if(running) {
				Log.w(MovieRecorder.TAG_ENCODER_AUDIO, "Encoder thread already running");
				return;
			}

			// Waits for an earlier encoder thread to finish, since run clears ready only after its
			// looper has exited.
			while (ready) {
				try {
					lock.wait();
				} catch (InterruptedException ie) { /* not expecting to be interrupted */ }
			}

			running = true;
			endOfStream = false;

			// The new thread runs run(), which creates handler and sets ready before notifying
			// this lock.
			new Thread(this, MovieRecorder.TAG_ENCODER_AUDIO).start();
			// Blocks until run has published handler, so the sendMessage below cannot see a null
			// handler.
			while (!ready) {
				try {
					Log.d(MovieRecorder.TAG_ENCODER_AUDIO, "start: wait...");
					lock.wait();
				} catch (InterruptedException ie) { /* not expecting to be interrupted */ }
			}
		}

		// Posted outside the lock; the encoder thread creates and starts the codec when it handles
		// this.
		handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_START_RECORDING, config));
	}

	/**
	 * 终止录像线程
	 * 
	 */

	public void stopRecording() {

		Log.d(MovieRecorder.TAG_ENCODER_AUDIO, "stop: stop recording.");

		// Cleared at once so encodeAudio calls on other threads refuse new data and stop waiting
		// for input buffers.
		running = false;
		// Stop is posted before quit, so the codec is drained, flushed and released before the
		// looper ends.
		handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_STOP_RECORDING));
		handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_QUIT));
		
	}

	public boolean isRecording() {
		synchronized (lock) {
			return running;
		}
	}

	/**
	 * 通知待编码资源准备完毕，需要编码
	 * 
	 * @param timestamp
	 * 
	 */

	public void frameAvailable(long timestamp) {

		synchronized (lock) {
			// With no encoder thread there is no handler to post to, so the notice is dropped.
			if(!ready) {
				Log.d(MovieRecorder.TAG_ENCODER_AUDIO, "frameAvailable: not ready");
				return;
			}
		}

		if (timestamp == 0) {
			Log.w(MovieRecorder.TAG_ENCODER_AUDIO, "HEY: got SurfaceTexture with timestamp of zero");
			return;
		}

		// Message args are two ints, so the 64-bit timestamp travels as its high and low halves;
		// for example 5000 gives arg1 0 and arg2 5000.
		handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_FRAME_AVAILABLE,
				(int) (timestamp >> 32), (int) timestamp));
	}

	/**
	 * 录像线程，在该线程中使用MediaCodec对象
	 * 
	 */

	@Override public void run() {

		Log.e(MovieRecorder.TAG_ENCODER_AUDIO, "run: threadid = " + Thread.currentThread().getId());
		
		// Gives this thread a looper so the handler created next is bound to it.
		Looper.prepare();
		synchronized (lock) {
			handler = new EncoderHandler(this);
			ready = true;
			lock.notify();
		}
		// Processes messages until MSG_QUIT calls quit on this looper.
		Looper.loop();

		Log.d(MovieRecorder.TAG_ENCODER_AUDIO, "Encoder thread exiting");
		// Once the loop ends, the flags are reset and waiters in startRecording are woken, so a
		// later start can launch a new thread.
		synchronized (lock) {
			running = false;
			ready = false;
			lock.notifyAll();
			
			// Drops queued messages whose what codes run from 0 to MSG_MAX minus one before the
			// handler is discarded.
			for(int i = 0; i < EncoderHandler.MSG_MAX; ++i) {
				handler.removeMessages(i);
			}
			
			handler = null;
		}
	}

	/**
	 * @param config
	 */

	private void handleStartRecording(EncoderConfig config) {
		Log.d(MovieRecorder.TAG_ENCODER_AUDIO, "handleStartRecording " + config);
		// Runs on the encoder thread.
		prepareCodec(config);
	}

	private void handleFrameAvailable(long ptsUs) {

		// Frames arriving after stopRecording cleared running are ignored; the stop path does the
		// final drain.
		if(!running)	return;

		// Keeps lastPtsUs non-decreasing. For example, 5000 followed by 4000 leaves 5000. The
		// value is the ptsUs that encodeAudio queued, so it is stored without unit conversion.
		if(lastPtsUs < ptsUs) {
			lastPtsUs = ptsUs;
		}

		// Moves whatever output the codec has ready into the muxer.
		drain();
	}

	/**
	 * 处理录像终止消息
	 */

	private void handleStopRecording() {
		Log.d(MovieRecorder.TAG_ENCODER_AUDIO, "handleStopRecording");
		// The first drain empties pending output, signalEndOfStream queues the end-of-stream
		// input, and the second drain keeps polling on empty results because endOfStream is now
		// set; release then stops the codec and fires the stop callback.
		drain();
		signalEndOfStream();

		drain();
		release();
	}

	/**
	 * Only logs the new context.
	 */
	private void handleSharedContextUpdate(EGLContext sharedContext) {

		Log.d(MovieRecorder.TAG_ENCODER_AUDIO, "handleUpdatedSharedContext " + sharedContext);
	}

	/**
	 * prepare the MediaCodec object, 配置 MediaCodec
	 * @param config
	 * 
	 */

	private void prepareCodec(EncoderConfig config) {

		// Allocated before any drain runs, because drain fills it on every dequeue.
		bufferInfo = new MediaCodec.BufferInfo();

		// Mono AAC at the configured sample rate; with the short EncoderConfig constructor that is
		// 44100 Hz at 64000 bit/s.
		final MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, config.audioSampleRate, 1);
		format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
		format.setInteger(MediaFormat.KEY_BIT_RATE, config.audioBitRate);
		format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);

		// If no AAC encoder can be created, the callback gets false and codec stays null, so later
		// encodeAudio and drain calls return early.
		try {
			codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
		} catch (IOException e) {
			e.printStackTrace();
			codec = null;
			if(prepareCallback != null) prepareCallback.onPrepared(false);
			return;
		}

		// No surface is given: input arrives through the byte buffers that encodeAudio queues.
		codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

		// The real index is assigned in drain when the output format appears.
		trackIndex = -1;

		codec.start();

		if(prepareCallback != null) prepareCallback.onPrepared(true);
	}

	/**
	 * Runs on the encoder thread at the end of handleStopRecording; the stop callback fires even
	 * when no codec was created, which lets the listener stop the muxer.
	 */
	public void release() {
		Log.d(MovieRecorder.TAG_ENCODER_AUDIO, "release: ...");

		if(codec != null) {
			codec.stop();
			codec.release();
			codec = null;
		}

		if(stopCallback != null)
			stopCallback.onStopped();
	}

	/**
	 * Copies one chunk into a codec input buffer. It retries in 10 ms waits until a buffer frees
	 * up or, for data, running is cleared. A size <= 0 queues end of stream instead of data.
	 */
	protected void encodeAudio(ByteBuffer buffer, int size, long ptsUs) {

		// Data is refused once running is false, but a size of zero or less still passes, so the
		// end-of-stream buffer can be queued during stop.
		if((!running && size > 0) || codec == null) {
			Log.w(MovieRecorder.TAG_ENCODER_AUDIO, "encode: Audio encode thread is not running yet.");
			return;
		}

		// Uses the array form of the input buffers, indexed by the index that dequeueInputBuffer
		// returns below.
		ByteBuffer[] inputBuffers = codec.getInputBuffers();

		// For end of stream the loop ignores running and keeps trying until a buffer is free.
		while(running || size <= 0) {
			int inputBufferIndex = codec.dequeueInputBuffer(10000);
			if (inputBufferIndex >= 0) {
				ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
				inputBuffer.clear();
				// put copies from the caller's buffer position to its limit; signalEndOfStream
				// passes null, which leaves the input buffer empty.
				if(buffer != null) {
					inputBuffer.put(buffer);
				}

				// endOfStream is set before queueing, so drain waits for the flagged output
				// instead of stopping after a few empty polls.
				if(size <= 0) {
					endOfStream = true;
					Log.i(MovieRecorder.TAG_ENCODER_AUDIO, "send BUFFER_FLAG_END_OF_STREAM");
					codec.queueInputBuffer(inputBufferIndex, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				} else {
					codec.queueInputBuffer(inputBufferIndex, 0, size, ptsUs, 0);
				}
				break;
			} else if (inputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
				// wait for MediaCodec encoder is ready to encode
				// nothing to do here because MediaCodec#dequeueInputBuffer(TIMEOUT_USEC)
				// will wait for maximum TIMEOUT_USEC(10msec) on each call
				Log.d(MovieRecorder.TAG_ENCODER_AUDIO, "encode: wait for MediaCodec encoder is ready to encode");
			}
		}
	}

	/**
	 * 从 MediaCodec 中提取已编译的数据, 写入到 MediaMuxer 中
	 * 
	 */

	@SuppressWarnings("deprecation")
	protected void drain() {

		// Nothing to drain before prepareCodec succeeds or after release.
		if(codec == null) return;

		if(muxerRef != null) {
			// The weak reference returns null once the muxer has been collected.
			Muxer muxer = muxerRef.get();

			ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();

			// Counts empty polls in this call while end of stream has not been sent; each poll
			// waits up to 10 ms.
			int eosCount = 0;

			while (true) {
				int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 10000);

				if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
					// no output available yet
					if (!endOfStream) {
						// For example, three empty polls leave the count at 3 and the loop goes
						// on; the fourth raises it to 4 and ends the drain.
						if(++eosCount > 3) {
							break;      // out of while
						}
					}
				} else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					// The codec can replace its output array; refreshing it keeps the index lookup
					// below pointing at the current buffers.
					encoderOutputBuffers = codec.getOutputBuffers();

				} else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					// Its format carries the AAC setup that the muxer needs to add the audio
					// track.
					final MediaFormat format = codec.getOutputFormat();

					Log.d(MovieRecorder.TAG_ENCODER_AUDIO, "encoder output format changed: " + format);

					// 1: audio track
					trackIndex = muxer.addTrack(1, format);

					// The muxer starts only once every enabled track has been added; while the
					// video track is missing, this thread polls isStarted every 100 ms until the
					// other encoder starts it, and an interrupt ends the wait.
					if (!muxer.start()) {
						synchronized (muxer) {
							while (!muxer.isStarted())
								try {
									Log.d(MovieRecorder.TAG_ENCODER_AUDIO, "audio drain: wait...");
									muxer.wait(100);
								} catch (final InterruptedException e) {
									break;
								}
						}
					}

				} else if (encoderStatus < 0) {
					Log.w(MovieRecorder.TAG_ENCODER_AUDIO, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);

				} else {
					// A non-negative status is an output buffer index.
					final ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];

					if(encodedData == null)
						throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");

					// Codec-config output is not written as a sample; the muxer gets that setup
					// from the output format.
					if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
						bufferInfo.size = 0;
					}

					if (bufferInfo.size != 0) {

						if(!muxer.isStarted()) {
							break;
						}

						// Every sample is stamped with the newest timestamp from
						// handleFrameAvailable, not the codec's own.
						bufferInfo.presentationTimeUs = lastPtsUs;
						// Limits the buffer to the valid bytes the codec reported; offset 0 and
						// size 371 give position 0 and limit 371.
						encodedData.position(bufferInfo.offset);
						encodedData.limit(bufferInfo.offset + bufferInfo.size);

						muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
					}

					// The buffer is handed back whether or not data was written, so output buffers
					// keep cycling.
					codec.releaseOutputBuffer(encoderStatus, false);

					// Checked after the buffer is released; the end-of-stream buffer ends the
					// drain.
					if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						Log.d(MovieRecorder.TAG_ENCODER_AUDIO, "end of stream reached");
						break;
					}
				}
			}
		} else {
			Log.w(MovieRecorder.TAG_ENCODER_AUDIO, "muxer is unexpectedly null");
		}
	}

	protected void signalEndOfStream() {
		Log.d(MovieRecorder.TAG_ENCODER_AUDIO, "sending EOS to encoder");
		// Size 0 makes encodeAudio queue an empty end-of-stream buffer at the latest timestamp,
		// and it passes the running check that stopRecording cleared.
		encodeAudio(null, 0, lastPtsUs);
	}
	

	/**
	 * Bound to the encoder thread's looper, so every handle method runs there, one message at a
	 * time and in post order.
	 */
	private static class EncoderHandler extends Handler {
		public static final int MSG_START_RECORDING = 0;
		public static final int MSG_STOP_RECORDING = 1;
		public static final int MSG_FRAME_AVAILABLE = 2;
		public static final int MSG_SHARED_CONTEXT_UPDATE = 4;
		public static final int MSG_QUIT = 5;
		/**
		 * Used by run as the exclusive upper bound when clearing queued messages.
		 */
		public static final int MSG_MAX = 5;

		// This shouldn't need to be a weak ref, since we'll go away when the Looper quits,
		// but no real harm in it.
		private WeakReference<AudioEncoder> encoderRef;

		/**
		 * Constructor.  Instantiate object in the encoder thread.
		 */

		public EncoderHandler(AudioEncoder encoder) {
			encoderRef = new WeakReference<>(encoder);
		}

		/**
		 * Dispatches messages to the encoder on the encoder thread.
		 */

		@Override  public void handleMessage(Message msg) {
			int what = msg.what;
			Object obj = msg.obj;

			// Messages are skipped once the encoder has been collected.
			AudioEncoder encoder = encoderRef.get();
			if (encoder == null) {
				Log.w(MovieRecorder.TAG_ENCODER_AUDIO, "EncoderHandler.handleMessage: encoder is null");
				return;
			}

			switch (what) {

				case MSG_START_RECORDING:
					encoder.handleStartRecording((EncoderConfig)obj);
					break;

				case MSG_FRAME_AVAILABLE:

					// Masking the low half stops sign extension: an arg2 of -1 must add
					// 0xffffffff, not all ones.
					long timestamp = (((long)msg.arg1) << 32) |
							(((long)msg.arg2) & 0xffffffffL);
					encoder.handleFrameAvailable(timestamp);
					break;

				case MSG_STOP_RECORDING:
					encoder.handleStopRecording();
					break;

				// Ends Looper.loop in run, which then resets the flags and wakes any waiters.
				case MSG_QUIT:
					// no more messages should be sent; so now we'll actually quit
					Looper.myLooper().quit();
					break;

				case MSG_SHARED_CONTEXT_UPDATE:
					encoder.handleSharedContextUpdate((EGLContext)msg.obj);
					break;

				default:
					// Codes without a case, such as 3, fail loudly.
					throw new RuntimeException("Unhandled msg what=" + what);
			}
		}
	}

	/**
	 * 编码器准备回调
	 */
	public interface PrepareCallback {
		/**
		 * Called on the encoder thread with true once the codec is started, or false if it could
		 * not be created.
		 */
		public void onPrepared(boolean res);
	}

	/**
	 * 录像终止回调
	 */
	public interface StopCallback {
		/**
		 * Called on the encoder thread after the codec is released, and also at stop when none was
		 * created.
		 */
		public void onStopped();
	}
}
