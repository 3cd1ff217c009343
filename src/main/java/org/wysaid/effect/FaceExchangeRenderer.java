/*
 * Swaps two tracked faces in a camera frame by drawing each face's region onto the other's
 * position through a soft mask. init records the mode, then builds the tracker, the shader and the
 * GL buffers, and finally loads the mask texture. onSetup sends the frame size in scaled view
 * units. Each draw first copies the current frame, then draws the shared index mesh twice. The
 * second pass swaps which face's points serve as positions and which serve as texture coordinates.
 * Every point buffer and the mask coordinate buffer hold 848 bytes, which is 212 floats or 106 x/y
 * pairs as the two-component attribute pointers read them.
 */
package org.wysaid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.wysaid.gl.FilterHolder;
import org.wysaid.gl.ShaderProgram;
import org.wysaid.texture.TextureLoader;
import org.wysaid.face.FaceMeshTemplate;
import org.wysaid.log.Logger;
import org.wysaid.library.R;
import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.nativePort.CGEFrameRenderer;

public class FaceExchangeRenderer extends TrackingEffectBase {

    /**
     * Chooses the index list given to the mesh in createBuffers: Mirror draws the outline index
     * set and Stretch draws the full mesh index set.
     */
    public enum ExchangeMode {
        ExchangeMode_Mirror,
        ExchangeMode_Stretch
    }

    /**
     * Number of shorts in indexBuffer; it is used as the element count of both glDrawElements
     * calls.
     */
    protected int indexCount;
    protected int maskTexture;
    /**
     * GL buffer holding the template vertices, read as the aMaskCoord attribute so that the mask
     * image follows the face mesh.
     */
    protected int texCoordBuffer;

    /**
     * Per-frame copies of faceResults[0] and faceResults[1] points; draw re-uploads both and
     * reuses them in swapped attribute slots.
     */
    protected int face1PointsBuffer;
    protected int face2PointsBuffer;
    protected int indexBuffer;

    protected ShaderProgram program;

    protected ExchangeMode exchangeMode;

    /**
     * Draws the untouched frame into the current target before the faces are blended over it.
     */
    protected FilterHolder copyDrawer;

    public FaceExchangeRenderer() {
        super(false);
        trackerMode = 2;
        faceEnabled = false;
        exchangeMode = ExchangeMode.ExchangeMode_Mirror;
    }

    /**
     * The mode must be stored before initProgram, because createBuffers reads exchangeMode to pick
     * the index list.
     */
    public void init(ExchangeMode exchangeMode, Context context) {
        this.exchangeMode = exchangeMode;
        initProgram();
        loadMaskTexture(context);
    }

    protected void initProgram() {
        faceTracker = CGEFaceTracker.createFaceTracker(trackerFlags, trackerMode);

        program = new ShaderProgram();
        // Attribute slots are fixed before program.init so that the numeric indices 0, 1 and 2
        // used in draw match the shader inputs.
        program.bindAttribLocation("vPosition", 0);
        program.bindAttribLocation("aTexCoord", 1);
        program.bindAttribLocation("aMaskCoord", 2);

        // The vertex shader maps pixel positions to clip space with (p / size) * 2 - 1. For
        // example, with face1Size width 360, x = 180 gives 0.5, which maps to clip x 0. The
        // fragment shader scales the whole RGBA sample, alpha included, by the mask's red channel
        // times 0.92.
        if (!program.init(
                " attribute vec2 vPosition;\n" +
                        " attribute vec2 aTexCoord;\n" +
                        " attribute vec2 aMaskCoord;\n" +
                        " \n" +
                        " varying vec2 textureCoordinate;\n" +
                        " varying vec2 maskTexCoord;\n" +
                        " \n" +
                        " uniform vec2 face1Size;\n" +
                        " uniform vec2 face2Size;\n" +
                        " uniform vec2 faceMaskSize;\n" +
                        " \n" +
                        " void main()\n" +
                        "{\n" +
                        "    gl_Position = vec4((vPosition / face1Size) * 2.0 - 1.0, 0.0, 1.0);\n" +
                        "    textureCoordinate = (aTexCoord / face2Size);\n" +
                        "    maskTexCoord = aMaskCoord / faceMaskSize;\n" +
                        "}"
                ,
                "precision mediump float;\n" +
                        " varying vec2 textureCoordinate;\n" +
                        " varying vec2 maskTexCoord;\n" +
                        " \n" +
                        " uniform sampler2D inputImageTexture;\n" +
                        " uniform sampler2D maskTexture;\n" +
                        " \n" +
                        " void main()\n" +
                        "{\n" +
                        "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    color *= texture2D(maskTexture, maskTexCoord).r * 0.92;\n" +
                        "    gl_FragColor = color;\n" +
                        "}"
        )) {
            // On a shader failure, program stays null, so no buffers or copy drawer are created
            // and isValid returns false.
            program.release();
            program = null;
            return;
        }

        createBuffers();
        copyDrawer = FilterHolder.create();
    }

    protected void loadMaskTexture(Context context) {
        // The mask is loaded only once and only when a program exists, since the uniforms below
        // need a bound program.
        if (maskTexture == 0 && program != null && context != null) {
            Bitmap bmp = null;
            try {
                bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.facemask2);
            } catch (Error e) {
                Logger.error("wysaid", "initFaceMask: Error" + e.getMessage());
            }

            if (bmp == null) {
                return;
            }
            maskTexture = TextureLoader.createTexture(bmp);
            program.bind();
            // The mask sampler reads texture unit 1, matching the GL_TEXTURE1 binding in draw;
            // unit 0 holds the frame.
            program.sendUniformi("maskTexture", 1);
            // The divisor that turns aMaskCoord values into 0..1 texture coordinates in the
            // shader.
            program.sendUniformf("faceMaskSize", 450.0f, 500.0f);
        }

        // This runs even when the mask failed to load. isValid still fails in that case, because
        // maskTexture stays 0.
        if (texCoordBuffer == 0) {
            int buffers[] = new int[1];
            GLES20.glGenBuffers(1, buffers, 0);
            texCoordBuffer = buffers[0];
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 848,
                            FloatBuffer.wrap(FaceMeshTemplate.templateVertices), GLES20.GL_STATIC_DRAW);
        }
    }

    protected void createBuffers() {
        int buffers[] = new int[3];
        GLES20.glGenBuffers(3, buffers, 0);
        face1PointsBuffer = buffers[0];
        face2PointsBuffer = buffers[1];
        indexBuffer = buffers[2];

        if (face1PointsBuffer == 0 || face2PointsBuffer == 0 || indexBuffer == 0) {
            Logger.error("wysaid", "Gen buffer failed!\n");
            return;
        }

        short[] indices = exchangeMode == ExchangeMode.ExchangeMode_Mirror ? CGEFaceTracker.getMeshOutlineIndices() : CGEFaceTracker.getMeshIndices();

        indexCount = indices.length;

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
        // Each index is an unsigned short, so the byte size is indexCount * 2.
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexCount * 2, ShortBuffer.wrap(indices).position(0), GLES20.GL_STATIC_DRAW);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, face1PointsBuffer);
        // Storage is only allocated here; draw fills it with glBufferSubData every frame.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 848, null, GLES20.GL_DYNAMIC_DRAW);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, face2PointsBuffer);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 848, null, GLES20.GL_DYNAMIC_DRAW);
    }

    @Override
    public void onSetup() {
        program.bind();
        // Both faces come from the same frame, so one size normalizes both position and texture
        // coordinates; e.g. a view 720 wide at scale 2 gives 360.
        float w = viewWidth / scale;
        float h = viewHeight / scale;
        program.sendUniformf("face1Size", w, h);
        program.sendUniformf("face2Size", w, h);
    }

    @Override
    public void draw(CGEFrameRenderer renderer) {
        // Exchange needs at least two tracked faces; with fewer, the frame is left unchanged.
        if (faceResults == null || faceResults.length < 2) {
            Logger.error("wysaid", "No enough faces!");
            return;
        }

        renderer.swapBufferFBO();

        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glEnable(GLES20.GL_BLEND);
        // ONE, ZERO makes the copy overwrite the target regardless of alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);
        int currentTex = renderer.queryBufferTexture();

        copyDrawer.draw(currentTex);

        // Premultiplied "over" blending. At full mask, where r = 1, and with frame alpha 1, the
        // source is scaled by 0.92, so the result is 92% swapped face plus 8% of the copied frame.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        program.bind();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Both passes sample currentTex, the frame that was copied, so the second swap reads the
        // original face and not the result of the first pass.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, currentTex);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(2);
        GLES20.glVertexAttribPointer(2, 2, GLES20.GL_FLOAT, false, 0, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, face1PointsBuffer);
        // position(0) makes the upload start at the first point; face 0 points become screen
        // positions for the first pass.
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, 848, faceResults[0].facePoints.position(0));
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, face2PointsBuffer);
        // Face 1 points become texture coordinates, so face 1's pixels are drawn at face 0's
        // location.
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, 848, faceResults[1].facePoints.position(0));
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);

        // Second pass: face 1 points are now positions and face 0 points are coordinates, which
        // draws face 0 onto face 1.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, face2PointsBuffer);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, face1PointsBuffer);
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);

        GLES20.glDisable(GLES20.GL_BLEND);

        // A zero timestamp skips the renderer's further filter processing for this frame.
        if (timestamp != 0) {
            renderer.processWithFilter(timestamp);
        }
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
    public boolean isValid() {
        // Requires every GL resource, including the mask texture and its coordinate buffer, so a
        // failed mask load makes the effect invalid.
        return program != null && face1PointsBuffer != 0 && face2PointsBuffer != 0 && indexBuffer != 0 && copyDrawer != null && texCoordBuffer != 0 && maskTexture != 0;
    }

    @Override
    public void release() {
        super.release();

        // The three mesh buffers and the copy drawer were created together after a successful
        // program init, so they are freed together under the same check.
        if (program != null) {
            program.release();
            program = null;
            int buffers[] = new int[]{
                    face1PointsBuffer,
                    face2PointsBuffer,
                    indexBuffer
            };
            GLES20.glDeleteBuffers(3, buffers, 0);
            indexBuffer = face2PointsBuffer = face1PointsBuffer = 0;
            copyDrawer.release();
            copyDrawer = null;
        }

        if (maskTexture != 0) {
            TextureLoader.deleteTexture(maskTexture);
            maskTexture = 0;
        }

        if (texCoordBuffer != 0) {
            int buffers[] = new int[1];
            buffers[0] = texCoordBuffer;
            GLES20.glDeleteBuffers(1, buffers, 0);
            texCoordBuffer = 0;
        }
    }
}
