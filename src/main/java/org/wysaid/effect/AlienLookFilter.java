/*
 * Runs a native face filter that is driven by eye and mouth positions, on top of the inherited
 * video drawing. The constructor creates the native handle. draw sends the view size once and then
 * sends the landmark coordinates on every frame before running the filter through the renderer.
 * release frees the handle. needsRedraw also starts the inherited player when it is prepared but
 * idle, so each redraw request keeps playback going.
 */
package org.wysaid.effect;

import org.wysaid.log.Logger;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.nativePort.CGEImageFilter;

public class AlienLookFilter extends VideoFilterSprite
{

    long filterHandle;
    /**
     * loaded is true right after a successful creation and is cleared by the first draw that has a
     * face, so it marks that the view size has not yet been sent to the native filter.
     */
    boolean loaded;

    public AlienLookFilter()
    {
        super();
        loaded = true;
        filterHandle = CGEImageFilter.createAlienLookFilter();
        if (filterHandle != 0)
        {
            loaded = true;
        } else
        {
            loaded = false;
            Logger.error("wysaid", "\u521b\u5efa\u8138\u90e8\u53d8\u5f62filter\u5931\u8d25!");
        }
    }

    @Override
    public boolean isValid()
    {
        return super.isValid() || filterHandle != 0;
    }

    @Override
    public boolean needsFace()
    {
        return false;
    }

    @Override
    public boolean isReady()
    {
        return true;
    }

    @Override
    public boolean needsRedraw()
    {
        if (player != null && !player.isPlaying() && player.isPrepared())
        {
            player.play();
        }
        return true;
    }

    @Override
    public void draw(CGEFrameRenderer renderer)
    {
        // With no face result or no native handle, only the inherited drawing runs, and only when
        // a player exists.
        if (faceResult == null || filterHandle == 0)
        {
            if (player != null) {
                super.draw(renderer);
            }
            return;
        }

        // The view size and strength 1.0 are sent only on the first face frame, so the viewWidth
        // and viewHeight in effect at that moment stay in use afterwards.
        if (loaded)
        {
            loaded = false;
            CGEImageFilter.setAlienLookFilterArgs(filterHandle, viewWidth, viewHeight, 1.0f);
        }

        CGEImageFilter.setAlienLookFilterPosition(filterHandle, faceResult.leftEyeX, faceResult.leftEyeY, faceResult.rightEyeX, faceResult.rightEyeY, faceResult.mouthX, faceResult.mouthY);

        renderer.processWithFilter(filterHandle);

        if (player != null) {
            super.draw(renderer);
        }
    }

    @Override
    public void release()
    {
        super.release();
        if (filterHandle != 0)
        {
            CGEImageFilter.releaseNativeFilter(filterHandle);
            // Zeroing the handle sends later draw calls into the early return and keeps a second
            // release from freeing it again.
            filterHandle = 0;
        }
    }
}
