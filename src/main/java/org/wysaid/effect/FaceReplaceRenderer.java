/*
 * Draws a face picture over the tracked face in the live frame. The picture is a textured mesh
 * whose positions are the tracked points and whose texture coordinates are points on the picture.
 * Those picture points come from detecting a face in a bitmap, from the mesh template, or from the
 * caller. setBlurEnabled and setReplaceMode must be called before the first setFaceBitmaps or
 * setFaceBitmapAndPoints call, because those calls create the program once and fix the shader and
 * the index list. With blur on, the low-frequency colour of the frame under the face replaces that
 * of the picture, while the picture's detail is kept. onSetup sends the sizes that normalize both
 * point sets.
 */
package org.wysaid.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.wysaid.gl.ShaderProgram;
import org.wysaid.texture.TextureLoader;
import org.wysaid.face.FaceMeshTemplate;
import org.wysaid.log.Logger;
import org.wysaid.texture.BlurUtil;
import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.nativePort.CGEFrameRenderer;

public class FaceReplaceRenderer extends TrackingEffectBase {

    public enum ReplaceMode {
        ReplaceMode_AllFeatures,
        ReplaceMode_NoEyeFeatures,
        ReplaceMode_OutlineFeatures
    }

    /**
     * texCoordBuffer holds picture-space points, pointsBuffer holds the tracked frame points
     * refilled each draw, and imageTexture is the picture that is drawn.
     */
    int texCoordBuffer;
    int pointsBuffer;
    int indexBuffer;
    int indexCount;
    int imageTexture;

    /**
     * Pixel size of the picture, used as face2Size to normalize the texture coordinate points.
     */
    int faceWidth;
    int faceHeight;

    int blurTexture; //开启模糊时，保存人脸图的模糊结果
    int blurWidth;
    int blurHeight;

    BlurUtil lerpBlur;

    ShaderProgram program;

    /**
     * Read by createProgram to choose the shader, so later changes do not rebuild it. draw and
     * isValid also read it.
     */
    boolean blurEnabled = false;
    ReplaceMode replaceMode = ReplaceMode.ReplaceMode_AllFeatures;

    public FaceReplaceRenderer() {
        faceEnabled = false;
    }

    public void setReplaceMode(ReplaceMode replaceMode) {
        this.replaceMode = replaceMode;
    }

    protected void createProgram() {
        // Once a program exists, later setFaceBitmaps calls keep the existing shader and buffers
        // and only log this message.
        if (program != null)
        {
            Logger.error("wysaid", "重复创建!!");
            return;
        }

        String vs, fs;

        // Blur shader: srcFaceTexCoord is the screen-space position, used to sample the blurred
        // live frame, while dstFaceTexCoord samples both the picture and its blurred copy.
        if (blurEnabled) {
            vs = " attribute vec2 vPosition;\n" +
                    " attribute vec2 aTexCoord;\n" +
                    " \n" +
                    " varying vec2 dstFaceTexCoord;\n"  +
                    " varying vec2 srcFaceTexCoord;\n"  +
                    " \n" +
                    " uniform vec2 face1Size;\n" +
                    " uniform vec2 face2Size;\n" +
                    " \n" +
                    " void main()\n" +
                    "{\n" +
                    "    vec2 srcTexCoord = vPosition / face1Size;\n" +
                    "    gl_Position = vec4(srcTexCoord * 2.0 - 1.0, 0.0, 1.0);\n" +
                    "    srcFaceTexCoord = srcTexCoord;\n" +
                    "    dstFaceTexCoord = aTexCoord / face2Size;\n" +
                    "}";

            fs = "precision mediump float;\n" +
                    "varying vec2 dstFaceTexCoord;\n" +
                    " varying vec2 srcFaceTexCoord;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    " uniform sampler2D blurredOriginTexture;\n" +
                    " uniform sampler2D blurredMaskTexture;\n" +
                    " \n" +
                    " void main()\n" +
                    "{\n" +
                    "    vec4 color = texture2D(inputImageTexture, dstFaceTexCoord);\n" +
                    "    vec3 blurredOriginColor = texture2D(blurredOriginTexture, srcFaceTexCoord).rgb;\n" +
                    "    vec3 blurredMaskColor = texture2D(blurredMaskTexture, dstFaceTexCoord).rgb;\n" +
                    "    color.rgb += (blurredOriginColor - blurredMaskColor) * color.a;\n" +
                    "    gl_FragColor = color;\n" +
                    "}";
        } else {
            vs = " attribute vec2 vPosition;\n" +
                    " attribute vec2 aTexCoord;\n" +
                    " varying vec2 dstFaceTexCoord;\n" +
                    " \n" +
                    " uniform vec2 face1Size;\n" +
                    " uniform vec2 face2Size;\n" +
                    " \n" +
                    " void main()\n" +
                    "{\n" +
                    "    gl_Position = vec4(vPosition / face1Size * 2.0 - 1.0, 0.0, 1.0);\n" +
                    "    dstFaceTexCoord = aTexCoord / face2Size;\n" +
                    "}";

            fs = "precision mediump float;\n" +
                    " varying vec2 dstFaceTexCoord;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    " void main()\n" +
                    "{\n" +
                    "    vec4 color = texture2D(inputImageTexture, dstFaceTexCoord);\n" +
                    "    gl_FragColor = color;\n" +
                    "}";
        }

        program = new ShaderProgram();

        // Slot 0 takes the tracked frame points and slot 1 takes the picture points, matching the
        // attribute setup in draw.
        program.bindAttribLocation("vPosition", 0);
        program.bindAttribLocation("aTexCoord", 1);

        if (program.init(vs, fs)) {
            createBuffers();
        } else {
            program.release();
            program = null;
        }
    }

    protected void createBuffers() {
        int buffers[] = new int[2];

        GLES20.glGenBuffers(2, buffers, 0);
        pointsBuffer = buffers[0];
        indexBuffer = buffers[1];

        if (pointsBuffer == 0 || indexBuffer == 0) {
            Logger.error("wysaid", "Gen buffer failed!\n");
            return;
        }

        short[] indices;

        // Only ReplaceMode_OutlineFeatures selects the outline index list; ReplaceMode_AllFeatures
        // and ReplaceMode_NoEyeFeatures both fall to the full mesh list here.
        switch (replaceMode) {
            case ReplaceMode_OutlineFeatures:
                indices = CGEFaceTracker.getMeshOutlineIndices();
                break;
            default:
                indices = CGEFaceTracker.getMeshIndices();
                break;

        }

        indexCount = indices.length;

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexCount * 2, ShortBuffer.wrap(indices).position(0), GLES20.GL_STATIC_DRAW);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, pointsBuffer);
        // Only allocated here; draw uploads faceResults[0] into it every frame.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 848, null, GLES20.GL_DYNAMIC_DRAW);

        if (blurEnabled) {
            program.bind();
            // Units 2 and 3 match the GL_TEXTURE2 and GL_TEXTURE3 bindings made in draw.
            program.sendUniformi("blurredOriginTexture", 2);
            program.sendUniformi("blurredMaskTexture", 3);
        }
    }

    protected void initLerpBlur() {
        if (blurEnabled) {
            if (blurTexture == 0) {
                // The blur target is half the picture size by integer division, so a 501 by 300
                // picture gives 250 by 150.
                blurWidth = faceWidth / 2;
                blurHeight = faceHeight / 2;
                blurTexture = TextureLoader.createBlankTexture(blurWidth, blurHeight);
            }

            // The picture blur is computed only while lerpBlur is still null. Later calls reuse
            // blurTexture as it is, even if imageTexture has changed since.
            if (lerpBlur == null) {
                lerpBlur = BlurUtil.create();
                if (lerpBlur == null) {
                    Logger.error("wysaid", "Create Lerp Blur Util Failed!\n");
                    blurEnabled = false;
                } else {
                    // Renders the blurred picture into blurTexture. glFinish then waits for it, so
                    // the caller can delete imageTexture right after this returns.
                    lerpBlur.process(imageTexture, faceWidth, faceHeight, blurTexture, blurWidth, blurHeight);
                    GLES20.glFinish();
                }
            }
        }
    }

    @Override
    public void onSetup() {

        if (program != null) {
            program.bind();
            // face2Size comes from faceWidth and faceHeight as they stood at this call, so it only
            // matches a new picture once onSetup runs again.
            program.sendUniformf("face1Size", viewWidth / scale, viewHeight / scale);
            program.sendUniformf("face2Size", faceWidth, faceHeight);
        }
    }

    /** Deletes the texture and the points buffer of the face image set before, if any. */
    void deleteFaceImage() {
        if (imageTexture != 0) {
            TextureLoader.deleteTexture(imageTexture);
            imageTexture = 0;
        }

        if (texCoordBuffer != 0) {
            GLES20.glDeleteBuffers(1, new int[] {texCoordBuffer}, 0);
            texCoordBuffer = 0;
        }
    }

    public void setFaceBitmaps(Bitmap dstBmp, Bitmap srcBmp) {
        // Creates the program on the first call only; if program creation fails, program is null
        // and the method returns below.
        createProgram();

        if ((dstBmp == null && srcBmp == null) || program == null) {
            return;
        }

        deleteFaceImage();

        // With dstBmp, the detected face points of dstBmp become the texture coordinates for
        // srcBmp, so both bitmaps must share the same layout. srcBmp defaults to dstBmp.
        if (dstBmp != null) {

            if (srcBmp == null) {
                srcBmp = dstBmp;
            }

            CGEFaceTracker.FaceResult[] result = faceTracker.detectFace(dstBmp);

            // With no detection the coordinate buffer stays deleted, so isValid returns false
            // until a later call succeeds.
            if (result == null) {
                return;
            }

            int buffers[] = new int[1];
            GLES20.glGenBuffers(1, buffers, 0);

            texCoordBuffer = buffers[0];

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
            // Only the first detected face is used.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 848, result[0].facePoints.position(0), GLES20.GL_STATIC_DRAW);

        } else {
            int buffers[] = new int[1];
            GLES20.glGenBuffers(1, buffers, 0);
            texCoordBuffer = buffers[0];
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
            // With only srcBmp, the mesh template vertices serve as picture coordinates, and
            // dstBmp is pointed at srcBmp so the blur step below is skipped.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 848, FloatBuffer.wrap(FaceMeshTemplate.templateVertices), GLES20.GL_STATIC_DRAW);
            dstBmp = srcBmp;
        }

        if (blurEnabled) {
            // When the two bitmaps differ, the blur is taken from dstBmp through a temporary
            // texture that is deleted once initLerpBlur has finished with it.
            if (dstBmp != srcBmp) {
                faceWidth = dstBmp.getWidth();
                faceHeight = dstBmp.getHeight();
                imageTexture = TextureLoader.createTexture(dstBmp);
                initLerpBlur();
                TextureLoader.deleteTexture(imageTexture);
            }
        }

        imageTexture = TextureLoader.createTexture(srcBmp);
        faceWidth = srcBmp.getWidth();
        faceHeight = srcBmp.getHeight();
        // If the blur was already built from dstBmp above, this second call creates nothing new
        // and only srcBmp gets uploaded as the drawn texture.
        initLerpBlur();
    }

    public void setFaceBitmapAndPoints(Bitmap bmp, FloatBuffer pointBuffer) {
        createProgram();

        if (bmp == null || program == null) {
            Logger.error("wysaid", "Error when set face image.");
            return;
        }

        // Without points, the face is detected in bmp itself, which is used as both the coordinate
        // source and the texture.
        if (pointBuffer == null) {
            setFaceBitmaps(bmp, bmp);
            return;
        }

        deleteFaceImage();

        imageTexture = TextureLoader.createTexture(bmp);
        int buffers[] = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        texCoordBuffer = buffers[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
        // The caller's points must be in bmp pixel units, since the shader divides them by
        // face2Size, which is the bitmap size. At least 848 bytes are read from position 0.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 848, pointBuffer.position(0), GLES20.GL_STATIC_DRAW);

        faceWidth = bmp.getWidth();
        faceHeight = bmp.getHeight();

        initLerpBlur();
    }

    public void setBlurEnabled(boolean enabled) {
        this.blurEnabled = enabled;
    }

    @Override
    public void draw(CGEFrameRenderer renderer) {
        if (faceResults == null) {
            return;
        }

        if (blurEnabled) {
            // Blurs the current target frame; the zero arguments leave the output in the util's
            // own texture, fetched with getResultTexture.
            lerpBlur.process(renderer.queryTargetTexture(), viewWidth, viewHeight, 0, 0, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lerpBlur.getResultTexture());
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurTexture);
        }

        // Draws straight into the image FBO without a copy pass, blending the picture over the
        // frame already there with premultiplied-alpha "over".
        renderer.bindImageFBO();
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        program.bind();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, pointsBuffer);
        // Only the first tracked face gets replaced; its points are the screen positions of the
        // mesh.
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, 848, faceResults[0].facePoints.position(0));
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);

        GLES20.glDisable(GLES20.GL_BLEND);

        // A zero timestamp skips the renderer's further filter processing.
        if (timestamp != 0) {
            renderer.processWithFilter(timestamp);
        }
    }

    @Override
    public boolean isValid() {
        // The blur helper is only required while blur is enabled; a failed BlurUtil.create clears
        // blurEnabled in initLerpBlur.
        return (program != null)
                && pointsBuffer != 0
                && texCoordBuffer != 0
                && indexBuffer != 0
                && imageTexture != 0
                && (!blurEnabled || (lerpBlur != null));
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean needsRedraw() {
        return true;
    }

    @Override
    public void release() {
        super.release();

        // The three buffers are deleted under the program check; deleting a zero name is ignored
        // by GL, so a missing texCoordBuffer is harmless here.
        if (program != null) {
            program.release();
            program = null;

            int buffers[] = new int[] {
                    pointsBuffer, texCoordBuffer, indexBuffer
            };

            GLES20.glDeleteBuffers(3, buffers, 0);

            indexBuffer = 0;
            texCoordBuffer = 0;
            pointsBuffer = 0;
        }

        if (imageTexture != 0) {
            TextureLoader.deleteTexture(imageTexture);
            imageTexture = 0;
        }

        if (lerpBlur != null) {
            lerpBlur.release();
            lerpBlur = null;
        }

        if (blurTexture != 0) {
            TextureLoader.deleteTexture(blurTexture);
            blurTexture = 0;
        }

    }
}
