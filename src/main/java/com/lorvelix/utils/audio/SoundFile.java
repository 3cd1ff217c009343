package com.lorvelix.utils.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The loudness of an audio file for drawing its wave: the file is decoded to 16-bit samples
 * (a PCM WAV file is read directly, anything else through the platform decoder), cut into frames
 * of SAMPLES_PER_FRAME samples, and each frame's gain is its largest absolute sample, in 0..32767.
 */
public class SoundFile {

    public static final int SAMPLES_PER_FRAME = 1024;

    private int sampleRate;
    private int channels;
    private int numSamples;
    private int[] frameGains;
    private int frameMax;
    private int frameFill;
    private int frames;

    private SoundFile() {
    }

    /** Reads the whole file; throws IOException when it can't be read or decoded. */
    public static SoundFile create(String path) throws IOException {
        SoundFile file = new SoundFile();
        if (!file.readWav(path)) {
            file.decode(path);
        }
        file.finish();
        return file;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    public int getNumFrames() {
        return frameGains.length;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    /** The length in microseconds. */
    public long getDuration() {
        return numSamples * 1000000L / sampleRate;
    }

    public long getDurationMillis() {
        return numSamples * 1000L / sampleRate;
    }

    private void start(int rate, int channelCount) {
        sampleRate = rate;
        channels = channelCount;
        frameGains = new int[64];
    }

    /** Takes interleaved 16-bit samples; a frame counts the samples of one channel. */
    private void add(short[] samples, int count) {
        for (int i = 0; i < count; i += channels) {
            frameMax = Math.max(frameMax, Math.abs((int) samples[i]));
            numSamples++;
            if (++frameFill == SAMPLES_PER_FRAME) {
                pushFrame();
            }
        }
    }

    private void pushFrame() {
        if (frames == frameGains.length) {
            int[] grown = new int[frameGains.length * 2];
            System.arraycopy(frameGains, 0, grown, 0, frameGains.length);
            frameGains = grown;
        }
        frameGains[frames++] = Math.min(frameMax, 32767);
        frameMax = 0;
        frameFill = 0;
    }

    private void finish() throws IOException {
        if (sampleRate <= 0) {
            throw new IOException("no audio");
        }
        if (frameFill > 0) {
            pushFrame();
        }
        int[] gains = new int[frames];
        System.arraycopy(frameGains, 0, gains, 0, frames);
        frameGains = gains;
    }

    /** A RIFF/WAVE file of 16-bit PCM; false when the file is of another kind. */
    private boolean readWav(String path) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(path));
        try {
            byte[] head = new byte[12];
            in.readFully(head);
            if (!new String(head, 0, 4, "US-ASCII").equals("RIFF") || !new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
                return false;
            }
            while (true) {
                byte[] chunk = new byte[8];
                in.readFully(chunk);
                ByteBuffer b = ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN);
                String id = new String(chunk, 0, 4, "US-ASCII");
                int size = b.getInt(4);
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[size];
                    in.readFully(fmt);
                    ByteBuffer f = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    if (f.getShort(0) != 1 || f.getShort(14) != 16) {
                        throw new IOException("not 16-bit PCM");
                    }
                    start(f.getInt(4), f.getShort(2));
                } else if (id.equals("data")) {
                    readPcm(in, size);
                    return true;
                } else {
                    in.skipBytes(size + (size & 1));
                }
            }
        } finally {
            in.close();
        }
    }

    private void readPcm(InputStream in, int size) throws IOException {
        byte[] buffer = new byte[8192];
        short[] samples = new short[buffer.length / 2];
        int left = size;
        while (left > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, left));
            if (n <= 0) {
                break;
            }
            n &= ~1;
            ByteBuffer.wrap(buffer, 0, n).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples, 0, n / 2);
            add(samples, n / 2);
            left -= n;
        }
    }

    /** Any other format, through MediaExtractor and MediaCodec. */
    private void decode(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
        extractor.setDataSource(path);
        MediaFormat format = null;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat f = extractor.getTrackFormat(i);
            if (f.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                extractor.selectTrack(i);
                format = f;
                break;
            }
        }
        if (format == null) {
            throw new IOException("no audio track in " + path);
        }
        start(format.getInteger(MediaFormat.KEY_SAMPLE_RATE), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        short[] samples = new short[0];
        while (true) {
            if (!inputDone) {
                int in = codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    int n = extractor.readSampleData(codec.getInputBuffer(in), 0);
                    if (n < 0) {
                        codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(in, 0, n, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int out = codec.dequeueOutputBuffer(info, 10000);
            if (out >= 0) {
                ByteBuffer buffer = codec.getOutputBuffer(out);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                int count = info.size / 2;
                if (samples.length < count) {
                    samples = new short[count];
                }
                buffer.position(info.offset);
                buffer.asShortBuffer().get(samples, 0, count);
                add(samples, count);
                codec.releaseOutputBuffer(out, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
        codec.stop();
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }
}
