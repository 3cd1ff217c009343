/*
 * Warps the tracked face by drawing the camera texture through a triangle mesh whose output
 * vertices are shifted while its texture coordinates stay at the tracked positions. init must run
 * first to build the shader, the two 143-point vertex buffers and the index buffer; createFromJson
 * does this and installs TransformEntry moves parsed from a "transform" array. Each drawFace call
 * steps the inherited fade intensity and draws the untouched frame. It then builds the 106 tracked
 * plus 37 computed points, shifts them through applyTransforms scaled by intensity, and draws the
 * mesh over the frame. setFaceSize sets the pixel space that both coordinate sets are divided by.
 */
package org.wysaid.face;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.effect.EventParser;
import org.wysaid.nativePort.CGEFaceTracker;

/**
 *
 *  处理面部比例变换的部分
 */


public class FaceDeformDrawer extends FaceEffectBase
{

    /**
     * The three buffer names come from one glGenBuffers call in initBuffers; a nonzero
     * vertexBufferId is how init detects a repeat call.
     */
    private int vertexBufferId;
    private int dynamicVertexBufferId;
    private int indexBufferId;
    /**
     * Number of triangle indices: the face mesh indices plus the additional ones, drawn as
     * unsigned shorts.
     */
    private int indexCount;

    /**
     * Draws the full, unwarped frame before the warped mesh is drawn on top of it.
     */
    protected org.wysaid.gl.FilterHolder textureDrawer;

    /**
     * One point move: the point at pointIndex is shifted by the vector from source point
     * pointPair[0] to source point pointPair[1], times weight and the current intensity.
     */
    public static class TransformEntry
    {
        public int pointIndex;
        public int[] pointPair = new int[2];
        public float weight;

        public TransformEntry() {}

        public TransformEntry(int pointATo, int pointAFrom, int pointBFrom, float weight)
        {
            pointIndex = pointATo;
            pointPair[0] = pointAFrom;
            pointPair[1] = pointBFrom;
            this.weight = weight;
        }
    }

    /**
     * Applied in list order by applyTransforms; release sets it to null.
     */
    ArrayList<TransformEntry> transforms = new ArrayList<>();

    public FaceDeformDrawer()
    {
    }

    /**
     * Positions share the pixel space of faceSize: dividing by it and mapping to [-1,1] gives clip
     * space, e.g. faceSize (720, 1280) puts point (360, 640) at the centre, while vPosition /
     * faceSize gives the texture coordinate in [0,1].
     */
    public static String vertexShaderSource = " attribute vec2 vPosition;\n" +
            " attribute vec2 vTransformPos;\n" +
            " varying vec2 faceTexCoord;\n" +
            " \n" +
            " uniform vec2 faceSize;\n" +
            " uniform vec2 positionArr[106];\n" +
            " \n" +
            " void main()\n" +
            "{\n" +
            "    gl_Position = vec4(vTransformPos / faceSize * 2.0 - 1.0, 0.0, 1.0);\n" +
            "    faceTexCoord = vPosition / faceSize;\n" +
            "}\n";

    public static String fragmentShaderSource = " precision mediump float;\n" +
            " varying vec2 faceTexCoord;\n" +
            " uniform sampler2D faceTexture;\n" +
            " \n" +
            " void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(faceTexture, faceTexCoord);\n" +
            "//    gl_FragColor.rg = faceTexCoord;\n" +
            "}\n";

    private org.wysaid.gl.ShaderProgram program;

    /**
     * Returns false on a second call, or if the shader, buffers or texture drawer cannot be made;
     * these are built in that order, so a later failure leaves the earlier ones created.
     */
    public boolean init()
    {
        if(vertexBufferId != 0)
        {
            org.wysaid.log.Logger.error("wysaid_FaceDeformDrawer", "init: reinit!");
            return false;
        }

        if(!initProgram())
        {
            org.wysaid.log.Logger.error("wysaid_FaceDeformDrawer", "init: failed.");
            return false;
        }

        if(!initBuffers())
        {
            org.wysaid.log.Logger.error("wysaid_FaceDeformDrawer", "init: failed.");
            return false;
        }

        textureDrawer = org.wysaid.gl.FilterHolder.create();
        if(textureDrawer == null)
        {
            org.wysaid.log.Logger.error("wysaid_FaceDeformDrawer", "init: create TextureDrawer failed.");
            return false;
        }

        return true;
    }

    /**
     * Attribute slots are bound before linking so they match the slots 0 and 1 that drawFace
     * passes to glVertexAttribPointer; on a failed init the half-built program is released and the
     * field stays null.
     */
    protected boolean initProgram()
    {
        if(program != null)
        {
            org.wysaid.log.Logger.error("wysaid_FaceDeformDrawer", "initProgram: recreate program!");
            return false;
        }

        program = new org.wysaid.gl.ShaderProgram();

        program.bindAttribLocation("vPosition", 0);
        program.bindAttribLocation("vTransformPos", 1);

        if(!program.init(vertexShaderSource, fragmentShaderSource))
        {
            program.release();
            program = null;

            org.wysaid.log.Logger.error("wysaid_FaceDeformDrawer", "Init Shader failed.");
            return false;
        }
        return true;
    }

    protected boolean initBuffers()
    {
        int[] temp = new int[3];

        final int SIZEOF_FLOAT = 4;

        // 143 points, two floats each
        final int bufferSize = SIZEOF_FLOAT * 2 * 143;

        // The slot order in temp decides which field gets which name; release deletes the same
        // three.
        GLES20.glGenBuffers(3, temp, 0);
        vertexBufferId = temp[0];
        indexBufferId = temp[1];
        dynamicVertexBufferId = temp[2];

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        // Both vertex buffers only get storage here; drawFace fills them on every frame with
        // glBufferSubData.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, bufferSize, null, GLES20.GL_STATIC_DRAW);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, dynamicVertexBufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, bufferSize, null, GLES20.GL_STATIC_DRAW);

        short[] face = CGEFaceTracker.getMeshIndices();
        short[] eyes = CGEFaceTracker.getMeshAdditionalIndices();
        indexCount = face.length + eyes.length;

        // The two index lists are concatenated so one glDrawElements call covers both; each index
        // is a 2-byte short, hence indexCount * 2 bytes.
        ShortBuffer faceBuffer = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();

        faceBuffer.put(face);
        faceBuffer.put(eyes);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
        // position(0) rewinds after the puts, because GL reads the buffer from its current
        // position.
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, faceBuffer.capacity() * 2, faceBuffer.position(0), GLES20.GL_STATIC_DRAW);

        return true;
    }

    public void setTransforms(ArrayList<TransformEntry> transforms) {
        this.transforms = transforms;
    }

    /**
     * Does not check the shader program.
     */
    public boolean isReady()
    {
        return vertexBufferId != 0 && indexBufferId != 0 && textureDrawer != null;
    }

    /**
     * Adds (src[b] - src[a]) * weight * intensity to each target point in dst while reading only
     * from src, so when src is a copy of dst the moves do not feed into one another. Entries with
     * an index outside either buffer are skipped. Example: a at (100, 200), b at (110, 190),
     * weight 0.5 and intensity 1 move the target by (5, -5). Returns false only for a null or
     * empty buffer.
     */
    public boolean applyTransforms(FloatBuffer dstBuffer, FloatBuffer srcBuffer)
    {
        if(srcBuffer == null || srcBuffer.limit() <= 0 || dstBuffer == null || dstBuffer.limit() <= 0)
            return false;

        for(TransformEntry tf : transforms)
        {
            if(!isPointInBuffer(tf.pointIndex, dstBuffer) ||
                    !isPointInBuffer(tf.pointPair[0], srcBuffer) ||
                    !isPointInBuffer(tf.pointPair[1], srcBuffer))
                continue;

            final float xFrom = srcBuffer.get(tf.pointPair[0] * 2);
            final float yFrom = srcBuffer.get(tf.pointPair[0] * 2 + 1);
            final float xTo = srcBuffer.get(tf.pointPair[1] * 2);
            final float yTo = srcBuffer.get(tf.pointPair[1] * 2 + 1);

            dstBuffer.put(tf.pointIndex * 2, dstBuffer.get(tf.pointIndex * 2) + (xTo - xFrom)*tf.weight * intensity);

            dstBuffer.put(tf.pointIndex * 2 + 1, dstBuffer.get(tf.pointIndex * 2 + 1) + (yTo - yFrom)*tf.weight * intensity);
        }
        return true;
    }

    /**
     * Point i occupies floats 2i and 2i+1, so it fits when 2i+1 < limit; with 286 floats the
     * highest index is 142. The long cast keeps 2i+1 from overflowing for a large i.
     */
    private static boolean isPointInBuffer(int pointIndex, FloatBuffer buffer)
    {
        return pointIndex >= 0 && (long)pointIndex * 2 + 1 < buffer.limit();
    }

    /**
     * Binds the program, so it needs a successful init; the size is the pixel space of the face
     * points.
     */
    public void setFaceSize(float w, float h)
    {
        program.bind();
        program.setUniform2f("faceSize", w, h);
    }

    /**
     * With eventType -1 or an open mouth, intensity rises by intensityStep per call up to 1.
     * Otherwise it falls to 0, and once it is at 0 the method returns true without drawing. Unlike
     * shouldDraw, every event other than -1 fades in on an open mouth.
     */
    public boolean drawFace(int texID, CGEFaceTracker.FaceResult result)
    {
        if((eventType == -1 || result.isMouthOpen) || intensity > 0.0f )
        {
            if(eventType == -1 || result.isMouthOpen)
            {
                intensity += intensityStep;
                if(intensity > 1.0f)
                    intensity = 1.0f;
            }
            else
            {
                intensity -= intensityStep;
                if(intensity < 0)
                    intensity = 0.0f;
            }
        }
        else
        {
            return true;
        }

        // The whole frame is drawn first so areas outside the warped mesh still show the image.
        textureDrawer.drawTexture(texID);

        // 1144 bytes hold 286 floats, or 143 points. The first 212 floats take the 106 tracked
        // points, and slice() from position 212 gives the native call a view of the last 74 floats
        // to fill with 37 extra points.
        FloatBuffer buffer = ByteBuffer.allocateDirect(1144).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // facePoints is rewound so that put copies from its first point.
        result.facePoints.position(0);
        buffer.put(result.facePoints);
        buffer.position(2 * 106);

        CGEFaceTracker.calcAdditionalVertices(result.facePoints, buffer.slice(), true);
        GLES20.glFlush();

        if(buffer == null)
            return false;

        if(buffer.limit() < 286)
            return false;

        // Unmodified copy of all 143 points: applyTransforms reads this copy and shifts buffer in
        // place, so buffer becomes the output positions while the copy stays as texture
        // coordinates.
        FloatBuffer glTransPoints = ByteBuffer.allocateDirect(1144).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.position(0);
        glTransPoints.put(buffer);
        applyTransforms(buffer, glTransPoints);

        program.bind();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texID);

        // untransformed points, used as texture coordinates
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, 1144, glTransPoints.position(0));
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);

        // transformed points, used as output positions
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, dynamicVertexBufferId);
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, 1144, buffer.position(0));
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
        // Each index refers to one of the 143 points; the triangles take their positions and
        // texture coordinates from the two vertex buffers.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);

        return true;
    }

    /**
     * Each step checks its field first and then clears it, so a second call skips whatever is
     * already freed.
     */
    public void release()
    {
        if(program != null)
        {
            program.release();
            program = null;
        }

        if(indexBufferId != 0)
        {
            GLES20.glDeleteBuffers(3, new int[]{vertexBufferId, indexBufferId, dynamicVertexBufferId}, 0);
            vertexBufferId = indexBufferId = dynamicVertexBufferId = 0;
        }

        if(transforms != null)
        {
            transforms.clear();
            transforms = null;
        }

        if(textureDrawer != null)
        {
            textureDrawer.release();
            textureDrawer = null;
        }
    }

    /**
     * Reads "transform" as an array of [to, fromA, fromB, weight] arrays; optInt gives 0 and
     * optDouble NaN for a missing slot, and an element that is not an array throws JSONException.
     * Returns null for null json or for a missing or empty array.
     */
    public static FaceDeformDrawer createFromJson(Context context, String directory, JSONObject json) throws JSONException {
        if(json == null)
            return null;

        JSONArray transformArray = json.optJSONArray("transform");

        if(transformArray != null && transformArray.length() > 0)
        {
            FaceDeformDrawer deformDrawer = new FaceDeformDrawer();
            ArrayList<FaceDeformDrawer.TransformEntry> transforms = new ArrayList<>(transformArray.length());
            for(int i = 0; i < transformArray.length(); ++i)
            {
                JSONArray entryValues = transformArray.getJSONArray(i);
                transforms.add(new FaceDeformDrawer.TransformEntry(
                        entryValues.optInt(0),
                        entryValues.optInt(1),
                        entryValues.optInt(2),
                        (float)entryValues.optDouble(3)));
            }

            if(!transforms.isEmpty())
            {
                deformDrawer.init();
                deformDrawer.setTransforms(transforms);
                deformDrawer.setEventType(EventParser.parseEvent(json.optString("event")));
            }
            else
            {
                return null;
            }

            return deformDrawer;
        }
        return null;
    }
}
