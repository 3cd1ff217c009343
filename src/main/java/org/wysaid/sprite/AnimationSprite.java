package org.wysaid.sprite;

import java.util.ArrayList;
import java.util.List;

import org.wysaid.geom.FrameRect;
import org.wysaid.texture.TextureInfo;

/**
 * A sprite that plays frames: parts of its texture (setFrames) or whole textures (addFrame), at a
 * frame rate, once or looping. update advances it by the seconds passed.
 */
public class AnimationSprite extends Sprite2d {

    protected List<FrameRect> frameRects = new ArrayList<>();
    protected List<TextureInfo> frameTextures = new ArrayList<>();
    protected List<Integer> frameOrder;
    protected double frameDuration = 1.0 / 25.0;
    protected double time;
    protected int frameIndex;
    protected boolean looping = true;
    protected boolean stopped;
    protected boolean finished;

    protected AnimationSprite(TextureInfo texture, boolean external) {
        super(texture, external);
    }

    public static AnimationSprite create(TextureInfo texture, boolean external) {
        return initOrNull(new AnimationSprite(texture, external));
    }

    public void setFrames(List<FrameRect> frames) {
        frameRects = new ArrayList<>(frames);
        showFrame(0);
    }

    public void addFrame(TextureInfo frame) {
        frameTextures.add(frame);
        if (frameTextures.size() == 1) {
            showFrame(0);
        }
    }

    public int getFrameCount() {
        return frameOrder != null ? frameOrder.size() : Math.max(frameRects.size(), frameTextures.size());
    }

    /** Plays the frames in this order (indices of the frames) instead of one after another. */
    public void setFrameOrder(List<Integer> order) {
        frameOrder = order == null || order.isEmpty() ? null : new ArrayList<>(order);
        showFrame(0);
    }

    /** The frame shown at the given step of the play. */
    protected int frameAt(int index) {
        return frameOrder != null && index < frameOrder.size() ? frameOrder.get(index) : index;
    }

    /** Frames per second; with useSeconds false the value is the time of one frame in ms. */
    public void setFrameRate(double rate, boolean useSeconds) {
        if (rate > 0) {
            frameDuration = useSeconds ? 1.0 / rate : rate / 1000.0;
        }
    }

    public void setFrameRate(double fps) {
        setFrameRate(fps, true);
    }

    public void setLooping(boolean loop) {
        looping = loop;
    }

    public void restart() {
        time = 0;
        stopped = false;
        finished = false;
        showFrame(0);
    }

    public void stop() {
        stopped = true;
    }

    /** Plays from the first frame unless it is playing already. */
    public void play() {
        if (isStopped()) {
            restart();
        }
    }

    public boolean isStopped() {
        return stopped || finished;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Advances by deltaTime seconds; a sprite that doesn't loop stops on its last frame. */
    public void update(double deltaTime) {
        int count = getFrameCount();
        if (stopped || finished || count == 0) {
            return;
        }
        time += deltaTime;
        int index = (int) (time / frameDuration);
        if (index >= count) {
            if (looping) {
                index %= count;
            } else {
                index = count - 1;
                finished = true;
            }
        }
        showFrame(index);
    }

    protected void showFrame(int index) {
        frameIndex = index;
        int frame = frameAt(index);
        if (frame < frameTextures.size()) {
            texture = frameTextures.get(frame);
        }
        if (frame < frameRects.size()) {
            FrameRect r = frameRects.get(frame);
            setTextureRect(r.x, r.y, r.width, r.height);
        }
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    @Override
    public void release() {
        for (TextureInfo t : frameTextures) {
            if (t != texture && t.owned) {
                org.wysaid.texture.TextureLoader.deleteTexture(t.textureID);
            }
        }
        frameTextures.clear();
        super.release();
    }
}
