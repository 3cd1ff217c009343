/*
 * Pastes one of a set of images onto the tracked face by drawing the face mesh with per-frame
 * tracked positions and fixed texture coordinates taken from the image. init creates the shader
 * and buffers. setImages loads the textures, uploads the image's own 106 points plus 37 computed
 * ones as texture coordinates, and allocates pointBuffer for draw to reuse. Each draw steps the
 * fade via shouldDraw, uploads the live face points and their extra points, and draws with the
 * next texture in turn, scaled by intensity. setFaceSize gives the pixel space of the live points.
 */
package org.wysaid.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class FaceReplaceDrawer extends FaceEffectBase
{
    private org.wysaid.gl.ShaderProgram replaceShader;
    private int indexBufferId;
    /**
     * Scratch space for the 37 computed points (74 floats); allocated by setImages and refilled by
     * each draw.
     */
    private FloatBuffer pointBuffer = null;
    private int unusedIndex = -1;
    /**
     * Index of the texture that draw uses next; it wraps round the list.
     */
    int textureCursor = 0;
    /**
     * vboIds[0] holds the live face positions, rewritten on each draw; vboIds[1] holds the image
     * texture coordinates, written by setImages.
     */
    private int[] vboIds = new int[2];
    /**
     * Size of the last image that loaded; it becomes face2Size for every texture.
     */
    int imageWidth, imageHeight;
    ArrayList<Integer> textureIds = new ArrayList<>(); //替换用的textureIDs
    int indexCount;

    public FaceReplaceDrawer() {
        super();
    }

    /**
     * Must run before setImages, setFaceSize or draw, all of which use the shader and buffers.
     */
    public void init()
    {
        initShader();
        initBuffers();
    }

    public void setFaceSize(float w, float h)
    {
        replaceShader.bind();
        replaceShader.setUniform2f("face1Size", w, h);
    }

    private void initShader()
    {
        replaceShader = new org.wysaid.gl.ShaderProgram();

        replaceShader.bindAttribLocation("vPosition", 0);
        replaceShader.bindAttribLocation("aTexCoord", 1);

        // Live positions map from pixels to clip space through face1Size; texture coordinates are
        // image pixels divided by face2Size, e.g. point (256, 128) on a 512x512 image samples
        // (0.5, 0.25).
        String vertexShader = " attribute vec2 vPosition;\n" +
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

        // Multiplying the whole colour, alpha included, by intensity fades the image in and out.
        String fragmentShader = "precision mediump float;\n" +
                " varying vec2 dstFaceTexCoord;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform float intensity;\n" +
                " \n" +
                " void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, dstFaceTexCoord);\n" +
                "    gl_FragColor = color * intensity;\n" +
                "}";

        // On failure replaceShader is left null and init reports nothing to its caller.
        if(!replaceShader.init(vertexShader, fragmentShader))
        {
            replaceShader.release();
            replaceShader = null;
            org.wysaid.log.Logger.error("wysaid_FaceReplace", "Init Shader failed.");
        }
    }

    /**
     * glGenBuffers fills the three slots in order: two vertex buffers, then the index buffer.
     */
    protected void initBuffers()
    {
        int[] temp = new int[3];

        GLES20.glGenBuffers(3, temp, 0);

        vboIds[0] = temp[0];
        vboIds[1] = temp[1];
        indexBufferId = temp[2];

        if(vboIds[0] == 0 || indexBufferId == 0)
        {
            org.wysaid.log.Logger.error("wysaid", "Gen buffer failed!\n");
            return;
        }

        // Face and additional indices are concatenated for one draw call; each is a 2-byte short,
        // hence indexCount * 2 bytes.
        indexCount = CGEFaceTracker.getMeshIndices().length + CGEFaceTracker.getMeshAdditionalIndices().length;
        ShortBuffer indexBuffer = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.put(CGEFaceTracker.getMeshIndices());
        indexBuffer.put(CGEFaceTracker.getMeshAdditionalIndices());
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexCount * 2, indexBuffer.position(0), GLES20.GL_STATIC_DRAW);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboIds[0]);
        // 1144 bytes fit 143 points of two floats: 848 bytes for the 106 tracked points and 296
        // for the 37 computed ones.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 1144, null, GLES20.GL_DYNAMIC_DRAW);
    }

    /**
     * Replaces any earlier textures, but a null or empty path list returns first and keeps them.
     * Paths that fail to decode are skipped with a warning. vertices gives the image's 106 points
     * in image pixels; without it the template points are used.
     */
    public void setImages(String[] imagePaths, float[] vertices)
    {
        if(imagePaths == null || imagePaths.length <= 0)
            return;

        if(!textureIds.isEmpty())
        {
            int[] temp = new int[textureIds.size()];
            for(int i = 0; i != textureIds.size(); ++ i)
                temp[i] = textureIds.get(i);
            GLES20.glDeleteTextures(temp.length, temp, 0);
            textureIds.clear();
        }
        // Restarts the rotation at the first new texture.
        textureCursor = 0;

        for(String imagePath : imagePaths)
        {
            Bitmap bmp = BitmapFactory.decodeFile(imagePath);
            if(bmp == null)
            {
                org.wysaid.log.Logger.warning("wysaid_FaceReplace", "setImages: Can not load " + imagePath);
                continue;
            }

            int texID = org.wysaid.texture.TextureLoader.loadTexture(bmp);
            textureIds.add(texID);
            // Overwritten for each image, so the size of the last image that loaded wins.
            imageWidth = bmp.getWidth();
            imageHeight = bmp.getHeight();
            bmp.recycle();
        }

        replaceShader.bind();
        replaceShader.setUniform2f("face2Size", imageWidth, imageHeight);

        // 848 bytes are 212 floats, or 106 points; pointBuffer's 296 bytes are 74 floats, or 37
        // points.
        FloatBuffer buffer = ByteBuffer.allocateDirect(848).order(ByteOrder.nativeOrder()).asFloatBuffer();
        pointBuffer = ByteBuffer.allocateDirect(296).order(ByteOrder.nativeOrder()).asFloatBuffer();

        if(vertices != null)
        {
            // Values past 212 floats are dropped; a shorter array leaves the rest at zero, since
            // direct buffers start zeroed.
            int count = Math.min(vertices.length, buffer.capacity());
            buffer.put(vertices, 0, count);
            buffer.position(count);
        }
        else
        {
            buffer.put(FaceMeshTemplate.templateVertices);
            buffer.position(FaceMeshTemplate.templateVertices.length);
        }

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboIds[1]);
        // Storage is sized for all 143 points and filled in two parts: the given points at offset
        // 0 and the computed ones at offset 848.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 1144, null, GLES20.GL_STATIC_DRAW);
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, 848, buffer.position(0));

        // calc the additional vertex
        buffer.position(0);
        CGEFaceTracker.calcAdditionalVertices(buffer, pointBuffer, true);
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 848, 296, pointBuffer.position(0));
    }

    /**
     * Does nothing until setImages has loaded a texture, which also ensures pointBuffer exists;
     * shouldDraw is evaluated last, so intensity steps only on frames that can draw.
     */
    public void draw(CGEFaceTracker.FaceResult faceResult)
    {
        if(textureIds == null || textureIds.size() <= 0 || faceResult == null || !shouldDraw(faceResult))
            return;

        replaceShader.bind();
        replaceShader.setUniform1f("intensity", intensity);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Round robin: with three textures the sequence is 0, 1, 2, 0; the cursor advances after
        // use and then wraps.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds.get(textureCursor++));
        textureCursor %= textureIds.size();

        FloatBuffer faceBuffer = faceResult.facePoints;

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboIds[0]);
        // Only the first 848 bytes, the 106 tracked points, are copied; the buffer is rewound
        // again so the native call reads from the first point.
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, 848, faceBuffer.position(0));
        // calc additional vertices
        faceBuffer.position(0);
        CGEFaceTracker.calcAdditionalVertices(faceBuffer, pointBuffer, true);
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 848, 296, pointBuffer.position(0));

        GLES20.glEnableVertexAttribArray(0);
        // glVertexAttribPointer records the buffer bound at that moment, so attribute 0 is set
        // while vboIds[0] is bound and attribute 1 only after vboIds[1] is bound.
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboIds[1]);
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
    }

    /**
     * Deletes the GL objects and then sets textureIds to null, so any later draw returns at once.
     */
    public void release() {
        if(replaceShader != null)
        {
            replaceShader.release();
            replaceShader = null;
        }

        if(indexBufferId != 0)
        {
            int[] temp = new int[]{vboIds[0], vboIds[1], indexBufferId};
            GLES20.glDeleteBuffers(3, temp, 0);
            vboIds[0] = vboIds[1] = indexBufferId = 0;
        }

        if(!textureIds.isEmpty()) {
            int[] temp = new int[textureIds.size()];
            for(int i = 0; i != textureIds.size(); ++ i)
                temp[i] = textureIds.get(i);
            GLES20.glDeleteTextures(temp.length, temp, 0);
            textureIds.clear();
        }

        if(pointBuffer != null)
        {
            pointBuffer.clear();
            pointBuffer = null;
        }

        textureIds = null;
    }

    /**
     * images may be an array of file names or a single name, each joined to directory with "/";
     * vertices is an optional array of numbers, with NaN for non-numeric entries. A drawer is
     * returned even when no image loads, and its draw then does nothing.
     */
    public static FaceReplaceDrawer createFromJson(Context context, String directory, JSONObject json) throws JSONException
    {
        if(json == null)
            return null;

        {
            String[] imagePaths = null;
            float[] vertices = null;

            {
                JSONArray imageArray = json.optJSONArray("images");
                if (imageArray != null) {
                    imagePaths = new String[imageArray.length()];
                    for (int i = 0; i != imageArray.length(); ++i) {
                        imagePaths[i] = directory + "/" + imageArray.optString(i);
                    }
                } else {
                    String imageName = json.optString("images");
                    if (imageName != null && imageName.length() != 0) {
                        imagePaths = new String[1];
                        imagePaths[0] = directory + "/" + imageName;
                    }
                }
            }

            {
                JSONArray textureArray = json.optJSONArray("vertices");
                if (textureArray != null) {
                    vertices = new float[textureArray.length()];
                    for (int i = 0; i < textureArray.length(); ++i) {
                        vertices[i] = (float)textureArray.optDouble(i);
                    }
                }
            }

            FaceReplaceDrawer replaceDrawer = new FaceReplaceDrawer();
            replaceDrawer.init();
            replaceDrawer.setImages(imagePaths, vertices);
            replaceDrawer.setEventType(EventParser.parseEvent(json.optString("event")));
                return replaceDrawer;
        }
    }
}
