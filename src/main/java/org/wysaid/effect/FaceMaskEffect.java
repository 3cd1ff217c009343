/*
 * Pastes a face image onto the tracked face by drawing a 2D mesh: live face points give the
 * positions, and fixed per-image points give the face and mask coordinates. A grayscale mask and a
 * constant alpha fade the result. An optional blur step shifts the pasted colors toward the
 * blurred camera frame beneath them. Before drawing, createProgram builds the shaders,
 * processFrame or processBitmap uploads the face image, and initFaceMask loads the mask and its
 * coordinates. draw then binds textures to units 0 to 3 and draws the indexed mesh. The static
 * getters return the same GLSL that createProgram builds.
 */
package org.wysaid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import org.wysaid.face.FaceMeshTemplate;
import org.wysaid.gl.ShaderProgram;
import org.wysaid.texture.TextureLoader;
import org.wysaid.library.R;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.log.Logger;

public class FaceMaskEffect extends FaceReplaceRenderer {
    /**
     * GL texture of the mask bitmap. It stays zero until initFaceMask decodes one, and a non-zero
     * value stops it from being loaded again.
     */
    int maskTextureId;
    /**
     * VBO of the template mask coordinates, created at most once.
     */
    int maskCoordBuffer;

    @Override
    protected void createProgram() {
        // Each instance gets one program. Later calls, including the one at the start of every
        // processFrame, return here after a warning.
        if(program != null) {
            Logger.warn("wysaid", "重复创建!!");
            return;
        }

        String vertexShaderString, fragmentShaderString;

        // The blur variant adds srcFaceTexCoord so the fragment shader can sample the blurred
        // camera frame at the screen position under each vertex.
        if(blurEnabled) {
            //参数：face1 大小， face2 纹理的大小
            vertexShaderString =
                    "attribute vec2 vPosition;\n" +
                            " attribute vec2 aTexCoord;\n" +
                            " attribute vec2 aMaskCoord;\n" +
                            " \n" +
                            " varying vec2 srcFaceTexCoord;\n" +
                            " varying vec2 dstFaceTexCoord;\n" +
                            " varying vec2 maskTexCoord;\n" +
                            " \n" +
                            " uniform vec2 face1Size;\n" +
                            " uniform vec2 face2Size;\n" +
                            " uniform vec2 faceMaskSize;\n" +
                            " \n" +
                            " void main()\n" +
                            "{\n" +
                            "    vec2 srcTexCoord = vPosition / face1Size;\n" +
                            "    gl_Position = vec4(srcTexCoord * 2.0 - 1.0, 0.0, 1.0);\n" +
                            "    srcFaceTexCoord = srcTexCoord;\n" +
                            "    dstFaceTexCoord = aTexCoord / face2Size;\n" +
                            "    maskTexCoord = aMaskCoord / faceMaskSize;\n" +
                            "}";

            // Adds the difference between the blurred frame under the face and the blurred face
            // image, weighted by face alpha. This moves the pasted face's broad color toward its
            // surroundings before the mask and constAlpha are applied.
            fragmentShaderString =
                    "precision mediump float;\n" +
                            "varying vec2 srcFaceTexCoord;\n" +
                            " varying vec2 dstFaceTexCoord;\n" +
                            " varying vec2 maskTexCoord;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D maskTexture;\n" +
                            " \n" +
                            " uniform sampler2D blurredOriginTexture;\n" +
                            " uniform sampler2D blurredMaskTexture;\n" +
                            " uniform float constAlpha;\n" +
                            " \n" +
                            " void main()\n" +
                            "{\n" +
                            "    vec4 color = texture2D(inputImageTexture, dstFaceTexCoord);\n" +
                            "    vec3 blurredOriginColor = texture2D(blurredOriginTexture, srcFaceTexCoord).rgb;\n" +
                            "    vec3 blurredMaskColor = texture2D(blurredMaskTexture, dstFaceTexCoord).rgb;\n" +
                            "    color.rgb += (blurredOriginColor - blurredMaskColor) * color.a;\n" +
                            "    color *= texture2D(maskTexture, maskTexCoord).r * constAlpha;\n" +
                            "    gl_FragColor = color;\n" +
                            "}";

        } else {

            // vPosition is in face1Size pixels: dividing gives 0 to 1, and times 2 minus 1 gives
            // clip space, so x 360 with width 720 lands at 0.0. aTexCoord and aMaskCoord are
            // pixels in the face image and the mask template, divided by their sizes.
            vertexShaderString =
                    "attribute vec2 vPosition;\n" +
                            " attribute vec2 aTexCoord;\n" +
                            " attribute vec2 aMaskCoord;\n" +
                            " \n" +
                            " varying vec2 dstFaceTexCoord;\n" +
                            " varying vec2 maskTexCoord;\n" +
                            " \n" +
                            " uniform vec2 face1Size;\n" +
                            " uniform vec2 face2Size;\n" +
                            " uniform vec2 faceMaskSize;\n" +
                            " \n" +
                            " void main()\n" +
                            "{\n" +
                            "    vec2 srcTexCoord = vPosition / face1Size;\n" +
                            "    gl_Position = vec4(srcTexCoord * 2.0 - 1.0, 0.0, 1.0);\n" +
                            "    dstFaceTexCoord = aTexCoord / face2Size;\n" +
                            "    maskTexCoord = aMaskCoord / faceMaskSize;\n" +
                            "}";

            // All four channels are scaled by the mask's red channel and constAlpha, which suits
            // the GL_ONE, ONE_MINUS_SRC_ALPHA blend that draw uses.
            fragmentShaderString =
                    "precision mediump float;\n" +
                            "varying vec2 dstFaceTexCoord;\n" +
                            " varying vec2 maskTexCoord;\n" +
                            " uniform sampler2D inputImageTexture;\n" +
                            " uniform sampler2D maskTexture;\n" +
                            " uniform float constAlpha;\n" +
                            " \n" +
                            " void main()\n" +
                            "{\n" +
                            "    vec4 color = texture2D(inputImageTexture, dstFaceTexCoord);\n" +
                            "    color *= texture2D(maskTexture, maskTexCoord).r * constAlpha;\n" +
                            "    gl_FragColor = color;\n" +
                            "}";
        }

        program = new ShaderProgram();
        // Attribute slots are fixed before linking, so draw can enable 0 for positions, 1 for face
        // coordinates and 2 for mask coordinates.
        program.bindAttribLocation("vPosition", 0);
        program.bindAttribLocation("aTexCoord", 1);
        program.bindAttribLocation("aMaskCoord", 2);
        if(program.init(vertexShaderString, fragmentShaderString)) {

            // Buffers are created only after a successful link.
            createBuffers();

            program.bind();
            // The mask is read from unit 1, matching the texture unit draw binds it to.
            // inputImageTexture keeps the default sampler value 0, which is unit 0.
            program.sendUniformi("maskTexture", 1); //sample slot 1
            // 0.92 caps face opacity at 92 percent even where the mask is pure white.
            program.sendUniformf("constAlpha", 0.92f);
        } else {
            // On link failure the program is dropped, so program stays null and processFrame
            // returns before uploading anything.
            program.release();
            program = null;
        }
    }

    /**
     * Needs a program first, because loading the mask also sends a uniform. Errors thrown while
     * decoding, such as running out of memory, are caught and logged, so a later call can retry.
     */
    public void initFaceMask(Context context) {

        if(maskTextureId == 0 && program != null) {

            Bitmap maskBitmap = null;
            // The replace mode picks the mask: outline features, no-eye features, or the default
            // mask for any other mode.
            switch (replaceMode) {
                case ReplaceMode_OutlineFeatures:
                    try {
                        maskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.facemask2);
                    } catch (Error e) {
                        Logger.warn("wysaid", "initFaceMask: Effor" + e.getMessage());
                    }
                    break;
                case ReplaceMode_NoEyeFeatures:
                    try {
                        maskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.facemask3);
                    } catch (Error e) {
                        Logger.warn("wysaid", "initFaceMask: Effor" + e.getMessage());
                    }
                    break;
                default:
                    try {
                        maskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.facemask);
                    } catch (Error e) {
                        Logger.warn("wysaid", "initFaceMask: Effor" + e.getMessage());
                    }
                    break;
            }


            // Returning here also skips the mask coordinate buffer, so both stay unset until a
            // later call decodes a bitmap.
            if (maskBitmap == null) {
                //图片Bitmap为空，不再查找
                return;
            }

            maskTextureId = TextureLoader.createTexture(maskBitmap);

            program.bind();
            // Mask coordinates live in a 450 by 500 pixel space. The shader divides by it, so the
            // point 225, 250 samples the mask center.
            program.sendUniformf("faceMaskSize", 450.0f, 500.0f); //default face size.
        }

        if(maskCoordBuffer == 0) {
            int[] vbo = new int[1];
            GLES20.glGenBuffers(1, vbo, 0);
            maskCoordBuffer = vbo[0];

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, maskCoordBuffer);
            // 848 bytes is 212 floats, which is 106 x,y points of the template mesh. The
            // face-point and position buffers use the same size.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 848, FloatBuffer.wrap(FaceMeshTemplate.templateVertices), GLES20.GL_STATIC_DRAW);
        }
    }

    /**
     * Does nothing here; this class takes its face through processFrame or processBitmap instead.
     */
    @Override
    public void setFaceBitmapAndPoints(Bitmap bmp, FloatBuffer facePoints) {
        //无所作为
    }

    /**
     * Without face points, the bitmap is handed to processBitmap, which passes it as both face
     * images. Otherwise this ensures the program, replaces the face texture, uploads the points as
     * face coordinates and records the face size. It then sets up blur and the mask, which needs
     * the program to exist.
     */
    public void processFrame(Context context, Bitmap bmp, FloatBuffer facePoints) {

        if (facePoints == null) {
            processBitmap(context, bmp);
            return;
        }

        createProgram();

        if (bmp == null || program == null) {
            return;
        }

        // The old face image is deleted before imageTexture is overwritten with a new id.
        deleteFaceImage();
        imageTexture = TextureLoader.createTexture(bmp);

        int[] vbo = new int[1];
        GLES20.glGenBuffers(1, vbo, 0);
        texCoordBuffer = vbo[0];

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
        // position(0) rewinds the caller's buffer so the upload starts at the first point.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 848,((FloatBuffer)facePoints.position(0)), GLES20.GL_STATIC_DRAW);

        faceWidth = bmp.getWidth();
        faceHeight = bmp.getHeight();

        //创建模糊处理
        initLerpBlur();
        initFaceMask(context);
    }

    public void processBitmap(Context context, Bitmap maskBitmap) {
        // Passes the one bitmap as both faces to the inherited setFaceBitmaps, then loads the
        // mask.
        setFaceBitmaps(maskBitmap, maskBitmap); //用 maskBitmap 充当人脸即可
        initFaceMask(context);
    }

    @Override
	public void draw(CGEFrameRenderer render)
	{
        // Nothing is drawn until face results arrive, and only the first result is used below.
        if(faceResults == null) {
            return;
        }

        //模糊处理
        if(blurEnabled) {
            // Blurs the renderer's current target texture into unit 2 and puts blurTexture on unit
            // 3. This happens before the image FBO is bound for drawing.
            lerpBlur.process(render.queryTargetTexture(), viewWidth, viewHeight, 0, 0, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lerpBlur.getResultTexture());

            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurTexture);
        }

        render.bindImageFBO();
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        program.bind();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);

        //绑定人脸点
        {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, pointsBuffer);
            // Live face points overwrite the position buffer every frame; it must already hold at
            // least 848 bytes.
            GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, 848, ((FloatBuffer)faceResults[0].facePoints.position(0)));

            GLES20.glEnableVertexAttribArray(0);
            // Two tightly packed floats per vertex, starting at offset 0.
            GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);
        }

        //绑定人脸图片点
        {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(1);
            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
        }

        // 绑定蒙板点
        {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, maskCoordBuffer);
            GLES20.glEnableVertexAttribArray(2);
            GLES20.glVertexAttribPointer(2, 2, GLES20.GL_FLOAT, false, 0, 0);
        }

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);

        // indexCount unsigned-short indices from indexBuffer define the mesh triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT,0);

        GLES20.glDisable(GLES20.GL_BLEND);

        // Here the filter pass runs after the face is drawn, unlike the other effects, which run
        // it before drawing.
        if(timestamp != 0) {
            render.processWithFilter(timestamp);
        }
	}


    /**
     * Same GLSL as the non-blur vertex shader in createProgram.
     */
    public static String getBasicVertexShader() {
        return "attribute vec2 vPosition;\n" +
                " attribute vec2 aTexCoord;\n" +
                " attribute vec2 aMaskCoord;\n" +
                " \n" +
                " varying vec2 dstFaceTexCoord;\n" +
                " varying vec2 maskTexCoord;\n" +
                " \n" +
                " uniform vec2 face1Size;\n" +
                " uniform vec2 face2Size;\n" +
                " uniform vec2 faceMaskSize;\n" +
                " \n" +
                " void main()\n" +
                "{\n" +
                "    vec2 srcTexCoord = vPosition / face1Size;\n" +
                "    gl_Position = vec4(srcTexCoord * 2.0 - 1.0, 0.0, 1.0);\n" +
                "    dstFaceTexCoord = aTexCoord / face2Size;\n" +
                "    maskTexCoord = aMaskCoord / faceMaskSize;\n" +
                "}";
    }


    /**
     * Same GLSL as the non-blur fragment shader in createProgram: face color times the mask's red
     * channel and constAlpha.
     */
    public static String getBasicFragmentShader() {
        return "precision mediump float;\n" +
                "varying vec2 dstFaceTexCoord;\n" +
                " varying vec2 maskTexCoord;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D maskTexture;\n" +
                " uniform float constAlpha;\n" +
                " \n" +
                " void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, dstFaceTexCoord);\n" +
                "    color *= texture2D(maskTexture, maskTexCoord).r * constAlpha;\n" +
                "    gl_FragColor = color;\n" +
                "}";
    }


    /**
     * Same as the blur vertex shader in createProgram, including srcFaceTexCoord for sampling the
     * blurred frame.
     */
    public static String getBlurVertexShader() {
        return "attribute vec2 vPosition;\n" +
                " attribute vec2 aTexCoord;\n" +
                " attribute vec2 aMaskCoord;\n" +
                " \n" +
                " varying vec2 srcFaceTexCoord;\n" +
                " varying vec2 dstFaceTexCoord;\n" +
                " varying vec2 maskTexCoord;\n" +
                " \n" +
                " uniform vec2 face1Size;\n" +
                " uniform vec2 face2Size;\n" +
                " uniform vec2 faceMaskSize;\n" +
                " \n" +
                " void main()\n" +
                "{\n" +
                "    vec2 srcTexCoord = vPosition / face1Size;\n" +
                "    gl_Position = vec4(srcTexCoord * 2.0 - 1.0, 0.0, 1.0);\n" +
                "    srcFaceTexCoord = srcTexCoord;\n" +
                "    dstFaceTexCoord = aTexCoord / face2Size;\n" +
                "    maskTexCoord = aMaskCoord / faceMaskSize;\n" +
                "}";
    }

    /**
     * Same as the blur fragment shader in createProgram, using the blurred frame and blurred face
     * on the samplers that draw binds to units 2 and 3.
     */
    public static String getBlurFragmentShader() {
        return "precision mediump float;\n" +
                "varying vec2 srcFaceTexCoord;\n" +
                " varying vec2 dstFaceTexCoord;\n" +
                " varying vec2 maskTexCoord;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D maskTexture;\n" +
                " \n" +
                " uniform sampler2D blurredOriginTexture;\n" +
                " uniform sampler2D blurredMaskTexture;\n" +
                " uniform float constAlpha;\n" +
                " \n" +
                " void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, dstFaceTexCoord);\n" +
                "    vec3 blurredOriginColor = texture2D(blurredOriginTexture, srcFaceTexCoord).rgb;\n" +
                "    vec3 blurredMaskColor = texture2D(blurredMaskTexture, dstFaceTexCoord).rgb;\n" +
                "    color.rgb += (blurredOriginColor - blurredMaskColor) * color.a;\n" +
                "    color *= texture2D(maskTexture, maskTexCoord).r * constAlpha;\n" +
                "    gl_FragColor = color;\n" +
                "}";
    }
}
