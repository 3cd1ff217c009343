/*
 * Warps a mask texture onto the tracked face as an indexed triangle mesh. initialize compiles a
 * basic or blurred shader pair, creates four buffers (indices, two per-frame point buffers,
 * template coordinates), loads the mask image and sets fixed uniforms; loadTrackerModel may only
 * follow a successful initialize. Each draw waits until the tracker reports a size, renders the
 * tracker output, optionally blurs the frame and that output into texture units 2 and 3, then
 * blends the mesh over it. release deletes every GL object and zeroes its id, and isValid checks
 * those ids.
 */
package org.wysaid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.wysaid.library.R;
import org.wysaid.face.FaceMeshTemplate;
import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.gl.FilterHolder;
import org.wysaid.gl.ShaderProgram;
import org.wysaid.texture.TextureLoader;
import org.wysaid.log.Logger;
import org.wysaid.media.FaceTrackerWrapper;
import org.wysaid.texture.BlurUtil;

/**
 * Draws a mask texture over the face. Positions come from faceTracker's points, texture
 * coordinates from this effect's own face result, and mask coordinates from a fixed template mesh.
 */
public class FaceMaskRenderer extends TrackingEffectBase {
    FaceTrackerWrapper faceTracker;
    int maskTextureId;
    ShaderProgram faceProgram;
    int indexVbo;
    int contourVbo;
    int pointsVbo;
    int texCoordVbo;
    /**
     * Number of shorts in the index buffer, used as the element count in glDrawElements.
     */
    int indexCount;

    boolean useBlur;
    BlurUtil blurOriginUtil;
    BlurUtil blurMaskUtil;

    boolean ready = false;

    /**
     * Cleared by loadTrackerModel so the next draw reads the tracker's size again and resets
     * face1Size.
     */
    boolean sizesReady;

    FilterHolder maskBlurRenderer;

    FaceMaskRenderer() {
        super();
        faceEnabled = false;
    }

    /**
     * Must run on a thread with a current GL context. It returns false when already initialized or
     * when any step fails, and a partial failure leaves objects that release still frees.
     */
    public boolean initialize(Context context, boolean useBlur) {
        this.useBlur = useBlur;

        if (faceProgram != null) {
            Logger.warn("FaceFx", "重复初始化!");
            return false;
        }

        final String vertexShaderString;
        final String fragmentShaderString;

        if (this.useBlur) {
            vertexShaderString = FaceMaskEffect.getBlurVertexShader();
            fragmentShaderString = FaceMaskEffect.getBlurFragmentShader();
        } else {
            vertexShaderString = FaceMaskEffect.getBasicVertexShader();
            fragmentShaderString = FaceMaskEffect.getBasicFragmentShader();
        }

        faceProgram = new ShaderProgram();
        // Attribute slots 0, 1 and 2 are bound before linking, which is what lets draw use those
        // fixed indices.
        faceProgram.bindAttribLocation("vPosition", 0);
        faceProgram.bindAttribLocation("aTexCoord", 1);
        faceProgram.bindAttribLocation("aMaskCoord", 2);
        if (!faceProgram.init(vertexShaderString, fragmentShaderString)) {
            faceProgram.release();
            faceProgram = null;
            return false;
        }

        int[] vbos = new int[4];
        GLES20.glGenBuffers(4, vbos, 0);
        contourVbo = vbos[0];
        pointsVbo = vbos[1];
        indexVbo = vbos[2];
        texCoordVbo = vbos[3];

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexVbo);
        // The byte size is indexCount * 2 because the indices are 16-bit shorts.
        ShortBuffer indexBufferTmp = ShortBuffer.wrap(CGEFaceTracker.getMeshOutlineIndices());
        indexCount = indexBufferTmp.capacity();
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexCount * 2, indexBufferTmp.position(0), GLES20.GL_STATIC_DRAW);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, contourVbo);
        // 848 bytes hold 212 floats, i.e. 106 two-float points; the buffer starts empty and draw
        // refills it every frame with glBufferSubData.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 848, null, GLES20.GL_DYNAMIC_DRAW);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, pointsVbo);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 848, null, GLES20.GL_DYNAMIC_DRAW);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordVbo);

        FloatBuffer tmpBuffer = FloatBuffer.wrap(FaceMeshTemplate.templateVertices);

        // Template coordinates are uploaded once as static data and feed aMaskCoord.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 848, tmpBuffer, GLES20.GL_STATIC_DRAW);

        Bitmap globalMaskBitmap = null;

        try {
            globalMaskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.facemask2);
        } catch (Error e) {
            Logger.warn("FaceFx", "initFaceMask: Error" + e.getMessage());
        }

        if (globalMaskBitmap == null) {
            return false;
        }

        maskTextureId = TextureLoader.loadTexture(globalMaskBitmap);

        faceProgram.use();
        // Texture units are fixed here: mask on 1, and in blur mode blurred frame on 2 and blurred
        // tracker output on 3; draw binds the frame on 0.
        faceProgram.setUniform2f("faceMaskSize", 450, 500);
        faceProgram.setUniform1i("maskTexture", 1);
        faceProgram.setUniform1f("constAlpha", 1.0f);

        if (this.useBlur) {

            blurOriginUtil = BlurUtil.create();
            blurMaskUtil = BlurUtil.create();

            if (blurOriginUtil == null || blurMaskUtil == null) {
                Logger.warn("FaceFx", "Create Lerp Blur Util Failed!");
                return false;
            }

            faceProgram.use();
            faceProgram.setUniform1i("blurredOriginTexture", 2);
            faceProgram.setUniform1i("blurredMaskTexture", 3);
        }

        return true;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean needsRedraw() {
        return true;
    }

    public void loadTrackerModel(Context context, String modelPath) {
        // Without a compiled program the tracker is never created, so isValid stays false.
        if (faceProgram == null) {
            Logger.warn("FaceFx", "请先初始化成功再调用本接口!");
            return;
        }

        if (faceTracker == null) {
            faceTracker = new FaceTrackerWrapper(context);
        } else {
            // An existing tracker is reset and reused rather than recreated.
            faceTracker.reset();
        }
        faceTracker.load(modelPath);

        sizesReady = false;
    }


    @Override
    public void onSetup() {
        if (faceProgram != null) {
            faceProgram.use();
            // View size divided by the base class's scale factor; only set when the program
            // exists.
            faceProgram.setUniform2f("face2Size", viewWidth / scale, viewHeight / scale);
        }
    }

    @Override
    public boolean isValid() {
        return faceTracker != null && faceProgram != null && indexVbo != 0 && contourVbo != 0 && pointsVbo != 0
                && texCoordVbo != 0 && maskTextureId != 0 && (!useBlur || (blurOriginUtil != null && blurMaskUtil != null));
    }

    @Override
    public void release() {
        super.release();

        if (faceTracker != null) {
            faceTracker.release();
            faceTracker = null;
        }

        if (faceProgram != null) {
            faceProgram.release();
            faceProgram = null;
        }

        if (indexVbo != 0) {
            final int[] vbos = {indexVbo, contourVbo, pointsVbo, texCoordVbo};
            GLES20.glDeleteBuffers(vbos.length, vbos, 0);

            texCoordVbo = pointsVbo = contourVbo = indexVbo = 0;
        }

        if (maskTextureId != 0) {
            int[] textures = {maskTextureId};
            GLES20.glDeleteTextures(textures.length, textures, 0);
            maskTextureId = 0;
        }

        if (blurOriginUtil != null) {
            blurOriginUtil.release();
            blurOriginUtil = null;
        }

        if (blurMaskUtil != null) {
            blurMaskUtil.release();
            blurMaskUtil = null;
        }

        if (maskBlurRenderer != null) {
            maskBlurRenderer.release();
            maskBlurRenderer = null;
        }
    }

    @Override
    public void draw(CGEFrameRenderer renderer) {
        // Until the tracker reports a positive size, draw returns without drawing anything.
        if (!sizesReady) {
            if (faceTracker.getWidth() <= 0 || faceTracker.getHeight() <= 0) {
                return;
            }

            final float w = faceTracker.getWidth();
            final float h = faceTracker.getHeight();

            faceProgram.use();
            faceProgram.setUniform2f("face1Size", w, h);

            if (useBlur && blurMaskUtil != null && !blurMaskUtil.isReady()) {
                // The mask blur buffer is sized to the tracker's frame, not the view.
                blurMaskUtil.init(faceTracker.getFrameWidth(), faceTracker.getFrameHeight());
            }

            sizesReady = true;
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        faceTracker.activate();

        CGEFaceTracker.FaceResult[] faceResults = faceTracker.getResults();

        // If either result set is missing, only the tracker output is drawn into the image FBO.
        if (faceResults == null || this.faceResults == null) {
            renderer.bindImageFBO();
            GLES20.glViewport(0, 0, viewWidth, viewHeight);

            faceTracker.renderOutput();
            return;
        }

        // Read before swapBufferFBO, so it names the texture as it stood before the swap; the blur
        // and the mesh both sample it.
        final int queryTargetTexture = renderer.queryTargetTexture();

        if (useBlur) {
            // In blur mode the current frame is blurred and the tracker output is rendered inside
            // begin/end into the mask blur target, then both results are bound to units 2 and 3.
            blurOriginUtil.process(queryTargetTexture, viewWidth, viewHeight, 0, 0, 0);
            blurMaskUtil.begin();
            faceTracker.renderOutput();
            blurMaskUtil.end();
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurOriginUtil.getTextureId());
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurMaskUtil.getTextureId());
        }

        renderer.swapBufferFBO();
        // Blending is off so the tracker output replaces the target's contents; it is turned back
        // on only for the mask mesh.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        faceTracker.renderOutput();

        if (maskBlurRenderer != null) {
            GLES20.glViewport(0, 0, viewWidth / 4, viewHeight / 4);
            maskBlurRenderer.render(queryTargetTexture);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        faceProgram.use();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, queryTargetTexture);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, pointsVbo);
        // position(0) rewinds the point buffer so all 848 bytes are read from its start.
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, 848, faceResults[0].facePoints.position(0));
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, contourVbo);
        // The second attribute comes from this effect's own results, unlike the positions above.
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, 848, this.faceResults[0].facePoints.position(0));
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordVbo);
        GLES20.glEnableVertexAttribArray(2);
        GLES20.glVertexAttribPointer(2, 2, GLES20.GL_FLOAT, false, 0, 0);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexVbo);

        // Draws indexCount indices as triangles with all three attributes and both buffers bound.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);

        GLES20.glDisable(GLES20.GL_BLEND);

        // The timestamp filter runs after the mask, so it applies on top of it.
        if (timestamp != 0) {
            renderer.processWithFilter(timestamp);
        }
    }
}
