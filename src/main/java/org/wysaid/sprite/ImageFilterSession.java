package org.wysaid.sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.LinkedList;
import java.util.List;

import org.wysaid.texture.TextureInfo;
import org.wysaid.texture.TextureLoader;

/**
 * An image sequence of width x height frames, each its own texture (addFrame, setTextures). Frames
 * given as files (setPendingFiles) are loaded into textures when the play first reaches them.
 */
public class ImageFilterSession extends AnimationSprite {

    protected final LinkedList<String> pendingFiles = new LinkedList<>();

    protected ImageFilterSession(int width, int height, boolean external) {
        super(new TextureInfo(0, width, height), external);
    }

    public static ImageFilterSession create(int width, int height, boolean external) {
        return initOrNull(new ImageFilterSession(width, height, external));
    }

    public void addFrame(int textureId) {
        addFrame(new TextureInfo(textureId, texture.width, texture.height, true));
    }

    /** The frames are these textures, which the sequence deletes on release. */
    public void setTextures(List<Integer> textureIds) {
        setTextures(textureIds, true);
    }

    public void setFrameTextures(List<Integer> textureIds) {
        setTextures(textureIds, true);
    }

    public void setTextureIds(List<Integer> textureIds) {
        setTextures(textureIds, true);
    }

    /** The frames are the caller's textures, which stay the caller's. */
    public void setSharedTextures(List<Integer> textureIds) {
        setTextures(textureIds, false);
    }

    protected void setTextures(List<Integer> textureIds, boolean owned) {
        for (TextureInfo t : frameTextures) {
            if (t.owned) {
                TextureLoader.deleteTexture(t.textureID);
            }
        }
        frameTextures.clear();
        for (int id : textureIds) {
            frameTextures.add(new TextureInfo(id, texture.width, texture.height, owned));
        }
        showFrame(0);
    }

    /** Image files of the frames after the textures; null for none. */
    public void setPendingFiles(List<String> files) {
        pendingFiles.clear();
        if (files != null) {
            pendingFiles.addAll(files);
        }
    }

    public void setPendingPaths(List<String> files) {
        setPendingFiles(files);
    }

    public void setResourceNames(List<String> files) {
        setPendingFiles(files);
    }

    public void setImages(List<String> files) {
        setPendingFiles(files);
    }

    public void setAudioFiles(List<String> files) {
        setPendingFiles(files);
    }

    @Override
    public int getFrameCount() {
        return frameOrder != null ? frameOrder.size() : frameTextures.size() + pendingFiles.size();
    }

    @Override
    protected void showFrame(int index) {
        int frame = frameAt(index);
        while (frame >= frameTextures.size() && !pendingFiles.isEmpty()) {
            Bitmap bmp = BitmapFactory.decodeFile(pendingFiles.removeFirst());
            addFrame(TextureLoader.createTexture(bmp));
            if (bmp != null) {
                bmp.recycle();
            }
        }
        super.showFrame(index);
    }

    /** The size of a frame. */
    public TextureInfo getSize() {
        return texture;
    }

    public TextureInfo getFrameSize() {
        return texture;
    }

    /** Frames per second (useSeconds true) or the time of one frame in ms. */
    public void setStrength(double rate, boolean useSeconds) {
        setFrameRate(rate, useSeconds);
    }

    public void setSmoothing(double rate, boolean useSeconds) {
        setFrameRate(rate, useSeconds);
    }

    public void setLoop(boolean loop) {
        setLooping(loop);
    }

    public void setFlipped(boolean loop) {
        setLooping(loop);
    }

    public void setMirror(boolean loop) {
        setLooping(loop);
    }

    public void setMirrored(boolean loop) {
        setLooping(loop);
    }

    /** Runs or stops the play where it is; restart plays from the first frame. */
    public void setRunning(boolean running) {
        stopped = !running;
    }

    public void setActive(boolean running) {
        setRunning(running);
    }

    public void setPlaying(boolean running) {
        setRunning(running);
    }

    public boolean isRunning() {
        return !isStopped();
    }

    public boolean isPlaying() {
        return !isStopped();
    }
}
