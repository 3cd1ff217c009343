package com.lorvelix.campus.music;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;

import com.lorvelix.b.upload.UploadManager;
import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.ui.tools.AudioFilePlayer;
import com.lorvelix.ui.view.MusicView;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.audio.SoundFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Loads a local audio file for the clip editor (its wave and a player) and writes the clip from
 * startPos to endPos (ms) in the source's own format: a WAV keeps its PCM range, an MP3 its whole
 * frames in the range, any other file its samples through MediaExtractor and MediaMuxer. Work runs
 * off the main thread; the view hears the result on it.
 */
public class MusicClipper {
    /** The kind of source (1 a local file). */
    public int selectedIndex;
    /** The extension of the clip. */
    public String outputFormat;
    /** The path of the source file. */
    public String sourceLabel;
    /** The title, artist and cover of the source. */
    public String seed;
    public String outputLabel;
    public String title;
    public volatile boolean cancelled;
    /** Where the preview starts, in ms. */
    public int retryCount;
    /** The player of the source, set once it is loaded. */
    public AudioFilePlayer soundFile;
    /** While true the wave stays scrolled to the preview's start. */
    public boolean trimEnabled = true;
    public int startPos;
    public int endPos;
    /** The clip, once written. */
    public String outputPath;

    private final MusicView view;
    private final Handler handler;

    public MusicClipper(Context context, MusicView view) {
        this.view = view;
        this.handler = new Handler(context.getMainLooper());
    }

    public void cancel() {
        cancelled = true;
    }

    /** Reads the wave and prepares the player; the view gets both, or requestError. */
    public void loadFile(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final SoundFile wave = SoundFile.create(path);
                    final AudioFilePlayer player = new AudioFilePlayer(new File(path));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            soundFile = player;
                            view.finishOpeningSoundFile(wave, player);
                        }
                    });
                } catch (Exception e) {
                    fail(e);
                }
            }
        }).start();
    }

    /** Writes the clip from startPos to endPos. */
    public void cutAudio() {
        write(true);
    }

    /** Keeps the whole source as the clip. */
    public void prepareOutput() {
        write(false);
    }

    /** Uploads the clip under the name key, as a "moment" file. */
    public void uploadMoment(String key, String path, ResponseCallback callback) {
        String ext = extension(path);
        UploadManager.getInstance().upload(key, path, "moment", "mp3".equals(ext) ? "audio/mpeg" : "audio/" + ext,
                null, null, null, callback, null);
    }

    private void write(final boolean cut) {
        if (outputFormat == null) {
            outputFormat = extension(sourceLabel);
        }
        final String out = FileUtils.getDirPath(2) + "clip_" + System.currentTimeMillis() + "." + outputFormat;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] source = read(sourceLabel);
                    String ext = extension(sourceLabel);
                    if (!cut) {
                        save(out, source, 0, source.length);
                    } else if ("wav".equals(ext)) {
                        cutWav(source, out);
                    } else if ("mp3".equals(ext)) {
                        cutMp3(source, out);
                    } else {
                        cutSamples(out);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            outputPath = out;
                            view.finishCutMusic();
                        }
                    });
                } catch (Exception e) {
                    fail(e);
                }
            }
        }).start();
    }

    private void fail(final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.requestError(String.valueOf(e.getMessage()));
            }
        });
    }

    private static String extension(String path) {
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase();
    }

    private static byte[] read(String path) throws IOException {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            return data;
        } finally {
            file.close();
        }
    }

    private static void save(String path, byte[] data, int offset, int length) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            out.write(data, offset, length);
        } finally {
            out.close();
        }
    }

    /** Keeps the fmt chunk and the samples of the range, whole sample frames only. */
    private void cutWav(byte[] source, String out) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);
        int fmt = -1;
        int pos = 12;
        while (pos + 8 <= source.length) {
            String id = new String(source, pos, 4, "US-ASCII");
            int size = in.getInt(pos + 4);
            if (id.equals("fmt ")) {
                fmt = pos;
            } else if (id.equals("data") && fmt >= 0) {
                int fmtSize = in.getInt(fmt + 4);
                int byteRate = in.getInt(fmt + 16);
                int block = in.getShort(fmt + 20);
                int dataEnd = Math.min(source.length, pos + 8 + size);
                int from = Math.min(dataEnd, pos + 8 + (int) ((long) startPos * byteRate / 1000 / block * block));
                int to = Math.min(dataEnd, pos + 8 + (int) ((long) endPos * byteRate / 1000 / block * block));
                ByteBuffer head = ByteBuffer.allocate(20 + fmtSize + 8).order(ByteOrder.LITTLE_ENDIAN);
                head.put("RIFF".getBytes("US-ASCII")).putInt(4 + 8 + fmtSize + 8 + (to - from));
                head.put("WAVE".getBytes("US-ASCII")).put(source, fmt, 8 + fmtSize);
                head.put("data".getBytes("US-ASCII")).putInt(to - from);
                OutputStream stream = new FileOutputStream(out);
                try {
                    stream.write(head.array());
                    stream.write(source, from, to - from);
                } finally {
                    stream.close();
                }
                return;
            }
            pos += 8 + size + (size & 1);
        }
        throw new IOException("not a PCM WAV file");
    }

    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] MPEG1_RATES = {44100, 48000, 32000};

    /** Copies the Layer III frames that start inside the range; an ID3v2 tag is skipped. */
    private void cutMp3(byte[] source, String out) throws IOException {
        int pos = 0;
        if (source.length > 10 && source[0] == 'I' && source[1] == 'D' && source[2] == '3') {
            pos = 10 + ((source[6] & 0x7f) << 21 | (source[7] & 0x7f) << 14 | (source[8] & 0x7f) << 7 | (source[9] & 0x7f));
        }
        OutputStream stream = new FileOutputStream(out);
        long samples = 0;
        int frames = 0;
        try {
            while (pos + 4 <= source.length) {
                int b1 = source[pos + 1] & 0xff;
                int b2 = source[pos + 2] & 0xff;
                int version = (b1 >> 3) & 3;
                int rateIndex = (b2 >> 2) & 3;
                int kbpsIndex = b2 >> 4;
                if ((source[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || ((b1 >> 1) & 3) != 1
                        || rateIndex == 3 || kbpsIndex == 0 || kbpsIndex == 15) {
                    pos++;
                    continue;
                }
                int rate = MPEG1_RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
                int perFrame = version == 3 ? 1152 : 576;
                int kbps = (version == 3 ? MPEG1_KBPS : MPEG2_KBPS)[kbpsIndex];
                int length = perFrame / 8 * kbps * 1000 / rate + ((b2 >> 1) & 1);
                long ms = samples * 1000 / rate;
                if (ms >= endPos) {
                    break;
                }
                if (ms >= startPos) {
                    stream.write(source, pos, Math.min(length, source.length - pos));
                    frames++;
                }
                samples += perFrame;
                pos += length;
            }
        } finally {
            stream.close();
        }
        if (frames == 0) {
            throw new IOException("no MP3 frames in the range");
        }
    }

    /** Any other format: the samples of the range in an MPEG-4 file. */
    private void cutSamples(String out) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(sourceLabel);
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount() && track < 0; i++) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    track = i;
                }
            }
            if (track < 0) {
                throw new IOException("no audio track in " + sourceLabel);
            }
            extractor.selectTrack(track);
            MediaMuxer muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            try {
                int outTrack = muxer.addTrack(extractor.getTrackFormat(track));
                muxer.start();
                ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                extractor.seekTo(startPos * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                while ((info.size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() < endPos * 1000L) {
                    info.offset = 0;
                    info.presentationTimeUs = Math.max(0, extractor.getSampleTime() - startPos * 1000L);
                    info.flags = extractor.getSampleFlags();
                    muxer.writeSampleData(outTrack, buffer, info);
                    extractor.advance();
                }
                muxer.stop();
            } finally {
                muxer.release();
            }
        } finally {
            extractor.release();
        }
    }
}
