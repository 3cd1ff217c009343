package org.wysaid.recorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes 16 bit PCM into a WAV file; the header's sizes are filled in on close.
 */
public class WaveWriter {

    private final File file;
    private final int sampleRate;
    private final int channels;
    private final int bytesPerSample;
    private RandomAccessFile out;
    private int dataSize;

    /** Opens path for writing; maxSeconds is how long the recording may grow (not enforced). */
    public WaveWriter(String path, int maxSeconds, int sampleRate, int channels, int bytesPerSample) {
        this.file = new File(path);
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bytesPerSample = bytesPerSample;
        try {
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[44]);
        } catch (IOException e) {
            out = null;
        }
    }

    public boolean isOpen() {
        return out != null;
    }

    public void write(byte[] data, int offset, int length) throws IOException {
        if (out != null) {
            out.write(data, offset, length);
            dataSize += length;
        }
    }

    public void close() {
        if (out == null) {
            return;
        }
        try {
            out.seek(0);
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataSize));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) channels));
            out.writeInt(Integer.reverseBytes(sampleRate));
            out.writeInt(Integer.reverseBytes(sampleRate * channels * bytesPerSample));
            out.writeShort(Short.reverseBytes((short) (channels * bytesPerSample)));
            out.writeShort(Short.reverseBytes((short) (8 * bytesPerSample)));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataSize));
            out.close();
        } catch (IOException e) {
            // the file stays as written
        }
        out = null;
    }
}
