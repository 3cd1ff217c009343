package org.wysaid.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * The muxer the encoders of a recording share; it starts once every enabled track is added.
 */
public interface Muxer {

    boolean isStarted();

    boolean start();

    void stop();

    /** trackType 0 is video, 1 audio. */
    int addTrack(int trackType, MediaFormat format);

    void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo);
}
