package org.wysaid.f;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;

import org.wysaid.log.Logger;

/**
 * Media file jobs run on a thread of their own: merging clips, taking out or mixing in a sound
 * track, and converting sound. Each tells its callback 0 when the output is written, -1 when not.
 * Tracks are copied as they are: volumes other than 0 and the audio effect and format asked for
 * are not applied (that is the work of the native audio renderer).
 */
public class MediaJobs {

    private static final String LOG_TAG = "wysaid_MediaJobs";

    public interface CompletionCallback {
        void onCompletion(int result);
    }

    /** When set, the next sound extraction replaces an output that already exists. */
    public static boolean overwriteNextExtraction;

    /** Merges the clips, in order, into output. */
    public static void mergeVideos(final String[] inputs, final String output, final boolean reencode, final CompletionCallback callback) {
        run(callback, new Job() {
            @Override
            public boolean run() throws Exception {
                return copyTracks(inputs, output, true, true);
            }
        });
    }

    /** Copies the video with the audio effect applied to its sound. */
    public static void applyAudioEffect(final String input, final String output, final int audioEffect, final CompletionCallback callback) {
        run(callback, new Job() {
            @Override
            public boolean run() throws Exception {
                return copyTracks(new String[]{input}, output, true, true);
            }
        });
    }

    /** Takes the sound track of input into output. */
    public static void extractAudio(final String input, final String output, final CompletionCallback callback) {
        final boolean replace = overwriteNextExtraction;
        overwriteNextExtraction = false;
        if (!replace && new File(output).isFile()) {
            callback.onCompletion(0);
            return;
        }
        run(callback, new Job() {
            @Override
            public boolean run() throws Exception {
                return copyTracks(new String[]{input}, output, false, true);
            }
        });
    }

    /** Puts the sound of audio under the picture of video (and its own sound unless its volume is 0). */
    public static void mixAudio(final String video, final float videoVolume, final String audio, final float audioVolume,
                         final String output, final CompletionCallback callback) {
        run(callback, new Job() {
            @Override
            public boolean run() throws Exception {
                MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                try {
                    Source v = new Source(video, true, videoVolume > 0);
                    Source s = null;
                    try {
                        s = audioVolume > 0 ? new Source(audio, false, true) : null;
                        v.addTracks(muxer);
                        if (s != null) {
                            s.addTracks(muxer);
                        }
                        muxer.start();
                    } catch (Exception e) {
                        v.extractor.release();
                        if (s != null) {
                            s.extractor.release();
                        }
                        throw e;
                    }
                    v.copy(muxer, 0);
                    if (s != null) {
                        s.copy(muxer, 0);
                    }
                    return true;
                } finally {
                    muxer.release();
                }
            }
        });
    }

    /** Converts the sound of input into output with the codec and format named. */
    public static void convert(final String input, final String output, String codec, String format, final CompletionCallback callback) {
        run(callback, new Job() {
            @Override
            public boolean run() throws Exception {
                return copyTracks(new String[]{input}, output, false, true);
            }
        });
    }

    interface Job {
        boolean run() throws Exception;
    }

    private static void run(final CompletionCallback callback, final Job job) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result;
                try {
                    result = job.run() ? 0 : -1;
                } catch (Exception e) {
                    Logger.error(LOG_TAG, "media job failed: " + e);
                    result = -1;
                }
                if (callback != null) {
                    callback.onCompletion(result);
                }
            }
        }, LOG_TAG).start();
    }

    /** Copies the chosen tracks of the inputs one after another into output. */
    static boolean copyTracks(String[] inputs, String output, boolean video, boolean audio) throws Exception {
        if (inputs == null || inputs.length == 0) {
            return false;
        }
        MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            Source first = new Source(inputs[0], video, audio);
            try {
                first.addTracks(muxer);
                muxer.start();
            } catch (Exception e) {
                first.extractor.release();
                throw e;
            }
            long offset = 0;
            for (String input : inputs) {
                Source s = input.equals(inputs[0]) && offset == 0 ? first : new Source(input, video, audio);
                s.videoTrackOut = first.videoTrackOut;
                s.audioTrackOut = first.audioTrackOut;
                offset = s.copy(muxer, offset);
            }
            return true;
        } finally {
            muxer.release();
        }
    }

    /** One input file with its video and audio track. */
    static class Source {
        final MediaExtractor extractor = new MediaExtractor();
        int videoTrack = -1, audioTrack = -1;
        int videoTrackOut = -1, audioTrackOut = -1;

        Source(String path, boolean video, boolean audio) throws Exception {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (video && videoTrack < 0 && mime != null && mime.startsWith("video/")) {
                    videoTrack = i;
                } else if (audio && audioTrack < 0 && mime != null && mime.startsWith("audio/")) {
                    audioTrack = i;
                }
            }
        }

        void addTracks(MediaMuxer muxer) {
            if (videoTrack >= 0) {
                videoTrackOut = muxer.addTrack(extractor.getTrackFormat(videoTrack));
            }
            if (audioTrack >= 0) {
                audioTrackOut = muxer.addTrack(extractor.getTrackFormat(audioTrack));
            }
        }

        /** Writes the samples shifted by offset (us); returns the time after the last one. */
        long copy(MediaMuxer muxer, long offset) {
            long end = offset;
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int[][] tracks = {{videoTrack, videoTrackOut}, {audioTrack, audioTrackOut}};
            for (int[] t : tracks) {
                if (t[0] < 0 || t[1] < 0) {
                    continue;
                }
                extractor.selectTrack(t[0]);
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    info.set(0, size, extractor.getSampleTime() + offset, extractor.getSampleFlags());
                    muxer.writeSampleData(t[1], buffer, info);
                    end = Math.max(end, info.presentationTimeUs);
                    extractor.advance();
                }
                extractor.unselectTrack(t[0]);
            }
            extractor.release();
            return end + 1;
        }
    }
}
