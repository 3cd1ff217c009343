/*
 * Composites two image-sequence sessions over the renderer's image FBO. The first, filter, is
 * built by unloadResources and plays only after onTrigger. The second, faceFilter, is built by
 * loadFaceSources and is drawn every frame on top. Both loaders turn the first three paths into GL
 * textures and hand the remaining paths to the session as pending files. Each session's sprite
 * mode is applied once, on the first draw after it is rebuilt. onUpdate and draw use both
 * sessions, so both loaders must have run, as isValid reports.
 */
package org.wysaid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.util.LinkedList;
import java.util.Vector;

import org.wysaid.texture.TextureLoader;
import org.wysaid.sprite.ImageFilterSession;
import org.wysaid.nativePort.CGEFrameRenderer;

public class MultiTextureRenderer extends TrackingEffectBase {

    public void setFilterIntensity(double filterIntensity) {
        this.filterIntensity = filterIntensity;
    }

    public void setEnableAlpha(boolean enableAlpha) {
        this.enableAlpha = enableAlpha;
    }

    public void setTriggerEvent(SpriteMode triggerEvent) {
        this.inputBinder = triggerEvent;
    }

    public void loadFaceSources(String[] fileLocations) {
        // A null list leaves the current faceFilter and its textures unchanged.
        if (fileLocations == null) {
            return;
        }

        sourceTextureIds = new Vector<>(fileLocations.length);
        LinkedList<String> otherFiles = null;

        // The first three images become textures right away, the rest are handed over as file paths.
        for (int i = 0; i < fileLocations.length; ++i) {
            // Slots go by index, so a path that fails to decode still uses one of the three. With
            // five paths where the second fails, textures come from paths 1 and 3, and paths 4 and
            // 5 become pending files.
            if (i < 3) {
                Bitmap bmp = BitmapFactory.decodeFile(fileLocations[i]);
                if (bmp == null) {
                    continue;
                }
                int textureID = TextureLoader.createTexture(bmp);
                // The size comes from the first decoded image and is taken only while sourceWidth
                // is 0, so later reloads keep that first size.
                if (sourceWidth == 0) {
                    sourceWidth = bmp.getWidth();
                    sourceHeight = bmp.getHeight();
                }
                sourceTextureIds.add(textureID);
            } else {
                if (otherFiles == null) {
                    otherFiles = new LinkedList<>();
                }
                otherFiles.add(fileLocations[i]);
            }
        }
        if (faceFilter != null) {
            faceFilter.release();
        }
        // Any previous session is replaced. otherFiles stays null with three or fewer paths. The
        // faceIntensity value is passed as the frame rate and flipped as the loop flag.
        faceFilter = ImageFilterSession.create(sourceWidth, sourceHeight, false);
        faceFilter.setTextures(sourceTextureIds);
        faceFilter.setPendingFiles(otherFiles);
        faceFilter.setFrameRate(faceIntensity, true);
        faceFilter.setLoop(flipped);
        // Clearing this makes the next draw apply outputBinder to the new session.
        faceParamsApplied = false;
    }

    public void setFaceIntensity(double faceIntensity) {
        this.faceIntensity = faceIntensity;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setOutputBinder(SpriteMode outputBinder) {
        this.outputBinder = outputBinder;
    }

    @Override
    public boolean needsRedraw() {
        return true;
    }


    @Override
    public boolean needsFace() {
        // Face data is requested only while the triggered session is idle.
        return !filter.isPlaying();
    }

    @Override
    public void onTrigger() {
        filter.setPlaying(true);
        filter.restart();
    }

    @Override
    public void onUpdate(double dt) {
        filter.update(dt);
        faceFilter.update(dt);
    }

    @Override
    public boolean isValid() {
        return filter != null && faceFilter != null;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void unloadResources(Context context, String[] fileNames) {

        if (fileNames != null) {

            // The triggered session is built like faceFilter in loadFaceSources, except that the
            // first three paths always take texture slots, decoded or not. Only a decoded bitmap
            // can set imageWidth and imageHeight.
            textureIds = new Vector<>(fileNames.length);
            LinkedList<String> otherFiles = null;

            int texCnt = 0;

            for (String fileLocation : fileNames) {
                if (texCnt < 3) {
                    Bitmap bmp = BitmapFactory.decodeFile(fileLocation);
                    int textureID = TextureLoader.createTexture(bmp);
                    if (imageWidth == 0 && bmp != null) {
                        imageWidth = bmp.getWidth();
                        imageHeight = bmp.getHeight();
                    }
                    textureIds.add(textureID);
                    ++texCnt;
                } else {
                    if (otherFiles == null) {
                        otherFiles = new LinkedList<>();
                    }
                    otherFiles.add(fileLocation);
                }
            }

            if (filter != null) {
                filter.release();
            }
            filter = ImageFilterSession.create(imageWidth, imageHeight, false);
            filter.setTextures(textureIds);
            filter.setPendingFiles(otherFiles);
            // The session stays idle until onTrigger. filterIntensity is passed as the frame rate
            // and enableAlpha as the loop flag.
            filter.setPlaying(false);
            filter.setFrameRate(filterIntensity, true);
            filter.setLoop(enableAlpha);
            paramsApplied = false;
        }
    }

    @Override
    public void draw(CGEFrameRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        renderer.bindImageFBO();

        // This session is drawn first so that faceFilter, rendered after it, lands on top. While
        // it is idle, it is neither drawn nor given its sprite mode.
        if (filter.isPlaying()) {
            if (!paramsApplied) {
                applySpriteMode(filter, viewWidth, viewHeight, imageWidth, imageHeight, inputBinder);
                paramsApplied = true;
            }
            filter.render();
        }

        // The sprite mode is applied once per loaded session, using the view size and outputBinder
        // current at the first draw after loadFaceSources.
        if (!faceParamsApplied) {
            applySpriteMode(faceFilter, viewWidth, viewHeight, sourceWidth, sourceHeight, outputBinder);
            faceParamsApplied = true;
        }

        faceFilter.render();
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void release() {
        // Afterwards both sessions are null, so isValid returns false until both loaders run
        // again.
        super.release();
        if (filter != null) {
            filter.release();
            filter = null;
        }
        textureIds = null;
        if (faceFilter != null) {
            faceFilter.release();
            faceFilter = null;
        }
        sourceTextureIds = null;
    }

    /**
     * These defaults are read only by the loaders, so their setters affect only sessions built
     * afterwards.
     */
    private double filterIntensity = 25.0;
    private boolean enableAlpha = false;

    protected SpriteMode inputBinder;
    protected int imageWidth = 0;
    protected int imageHeight;

    protected ImageFilterSession filter;
    protected Vector<Integer> textureIds;
    protected boolean paramsApplied = false;

    private double faceIntensity = 25.0;
    private boolean flipped = true;

    private SpriteMode outputBinder;
    protected int sourceWidth = 0;
    protected int sourceHeight;

    private ImageFilterSession faceFilter;
    protected Vector<Integer> sourceTextureIds;
    private boolean faceParamsApplied = false;
}
