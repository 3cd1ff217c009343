/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable), whose decoder is a native
 * library built for Android devices only. This one reads the GIF's size, frame count and frame
 * delays from its blocks, and draws and plays it through android.graphics.Movie, or draws the frame
 * that BitmapFactory decodes where Movie decodes nothing. Only the members the app calls.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends Drawable implements Animatable {

    private final byte[] data;
    private final int width;
    private final int height;
    /** Start time of each frame in ms. */
    private final List<Integer> frameStarts = new ArrayList<Integer>();
    private int duration;
    private Movie movie;
    private Bitmap still;
    private boolean recycled;
    private boolean running = true;
    private long startTime;
    private int pausedTime;

    public GifDrawable(String filePath) throws IOException {
        this(read(new FileInputStream(filePath)));
    }

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(read(res.openRawResource(id)));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        data = bytes;
        if (bytes.length < 13 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
            throw new IOException("not a GIF");
        }
        width = (bytes[6] & 0xff) | (bytes[7] & 0xff) << 8;
        height = (bytes[8] & 0xff) | (bytes[9] & 0xff) << 8;
        parseFrames(bytes);
        try {
            movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        } catch (RuntimeException e) {
            movie = null;
        }
        startTime = SystemClock.uptimeMillis();
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Walks the GIF blocks: each image descriptor is a frame, each graphic control its delay. */
    private void parseFrames(byte[] b) throws IOException {
        int p = 13;
        if ((b[10] & 0x80) != 0) {
            p += 3 * (1 << ((b[10] & 7) + 1));
        }
        int delay = 0;
        while (p < b.length) {
            int block = b[p] & 0xff;
            if (block == 0x3B) {
                break;
            } else if (block == 0x21) {
                if (p + 5 < b.length && (b[p + 1] & 0xff) == 0xF9) {
                    delay = ((b[p + 4] & 0xff) | (b[p + 5] & 0xff) << 8) * 10;
                }
                p = skipSubBlocks(b, p + 2);
            } else if (block == 0x2C) {
                frameStarts.add(duration);
                duration += delay > 0 ? delay : 100;
                delay = 0;
                int flags = p + 9 < b.length ? b[p + 9] & 0xff : 0;
                p += 10;
                if ((flags & 0x80) != 0) {
                    p += 3 * (1 << ((flags & 7) + 1));
                }
                p = skipSubBlocks(b, p + 1);
            } else {
                throw new IOException("bad GIF block " + block);
            }
        }
        if (frameStarts.isEmpty()) {
            throw new IOException("GIF has no frame");
        }
    }

    private static int skipSubBlocks(byte[] b, int p) {
        while (p < b.length && (b[p] & 0xff) != 0) {
            p += (b[p] & 0xff) + 1;
        }
        return p + 1;
    }

    public int getNumberOfFrames() {
        return frameStarts.size();
    }

    public int getDuration() {
        return duration;
    }

    /** Bytes held for this GIF: its data and one ARGB frame. */
    public long getAllocationByteCount() {
        return data.length + (long) width * height * 4;
    }

    private int currentTime() {
        if (!running) {
            return pausedTime;
        }
        return duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0;
    }

    /** The frame shown at the current time, as a new bitmap. */
    public Bitmap getCurrentFrame() {
        return frameAt(currentTime());
    }

    /** Stops at the given frame and returns it. */
    public Bitmap seekToFrameAndGet(int frameIndex) {
        int index = Math.max(0, Math.min(frameStarts.size() - 1, frameIndex));
        running = false;
        pausedTime = frameStarts.get(index);
        invalidateSelf();
        return frameAt(pausedTime);
    }

    private Bitmap frameAt(int time) {
        if (movie != null && movie.width() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            movie.setTime(time);
            movie.draw(new Canvas(bitmap), 0, 0);
            return bitmap;
        }
        Bitmap first = BitmapFactory.decodeByteArray(data, 0, data.length);
        return first != null ? first : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void recycle() {
        recycled = true;
        running = false;
        movie = null;
    }

    public boolean isRecycled() {
        return recycled;
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis() - pausedTime;
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        if (running) {
            pausedTime = currentTime();
            running = false;
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (recycled) {
            return;
        }
        if (movie == null || movie.width() <= 0) {
            // No Movie decoder (as under Robolectric): the still frame that BitmapFactory decodes.
            if (still == null) {
                still = frameAt(0);
            }
            canvas.drawBitmap(still, null, getBounds(), null);
            return;
        }
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.scale((float) getBounds().width() / width, (float) getBounds().height() / height);
        movie.setTime(currentTime());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (running && frameStarts.size() > 1) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
