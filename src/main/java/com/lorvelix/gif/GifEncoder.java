package com.lorvelix.gif;

import android.graphics.Bitmap;

import com.squareup.gifencoder.ImageOptions;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Writes an animated GIF to a stream, frame by frame: start, addFrame for each bitmap (the first
 * one sets the picture size), finish. Each call returns false when the GIF can't be written.
 * The encoding itself is done by com.squareup.gifencoder.
 */
public class GifEncoder {

    private int repeat = 0;
    private int delay = 0;
    private OutputStream out;
    private com.squareup.gifencoder.GifEncoder encoder;

    /** Times the animation plays after the first, 0 for ever. */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /** Delay of each frame in milliseconds. */
    public void setDelay(int ms) {
        this.delay = ms;
    }

    public boolean start(OutputStream os) {
        out = os;
        encoder = null;
        return os != null;
    }

    public boolean addFrame(Bitmap frame) {
        if (out == null || frame == null) {
            return false;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            if (encoder == null) {
                encoder = new com.squareup.gifencoder.GifEncoder(out, width, height, repeat);
            }
            encoder.addImage(pixels, width, new ImageOptions().setDelay(delay, TimeUnit.MILLISECONDS));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean finish() {
        if (encoder == null) {
            return false;
        }
        try {
            encoder.finishEncoding();
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            encoder = null;
            out = null;
        }
    }
}
