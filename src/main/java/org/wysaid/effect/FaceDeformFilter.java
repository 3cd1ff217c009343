/*
 * Redraws the face region of each frame through a FaceDeformDrawer, which comes either from
 * initDeformer or from a JSON config through loadDeformer. onSetup passes the drawer the face size
 * in tracking units. draw renders the deformed face from the renderer's buffer texture, optionally
 * runs one more native filter, and waits for the GPU. release frees the drawer, after which
 * isValid reports false.
 */
package org.wysaid.effect;

import android.content.Context;
import android.opengl.GLES20;

import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.face.FaceDeformDrawer;
import org.wysaid.log.Logger;
import org.wysaid.nativePort.CGEFrameRenderer;

public class FaceDeformFilter extends TrackingEffectBase
{


    private FaceDeformDrawer deformer;

    /**
     * Reuses an existing deformer. On failure it is released and nulled, after which isValid
     * reports false.
     */
    public boolean initDeformer()
    {
        boolean success = false;
        if (deformer == null)
        {
            deformer = new FaceDeformDrawer();
        }

        success = deformer.init();

        if (!success)
        {
            Logger.error("wysaid_FaceDeform", "init: failed");
            deformer.release();
            deformer = null;
        }

        return success;
    }

    public void loadDeformer(Context context, String folder, JSONObject json) throws JSONException
    {
        deformer = FaceDeformDrawer.createFromJson(context, folder, json);
    }

    @Override
    public void onSetup()
    {
        if (deformer != null)
        {
            // Dividing by scale turns the view size into tracking units; for example, a 720x1280
            // view with scale 2 gives a face size of 360x640.
            deformer.setFaceSize(viewWidth / scale, viewHeight / scale);
        }
    }

    @Override
    public void draw(CGEFrameRenderer renderer)
    {
        if (faceResult != null)
        {
            // Blending is switched off so the drawn face replaces the buffer contents instead of
            // mixing with them. swapBufferFBO runs before queryBufferTexture, whose texture
            // becomes the drawer's source.
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            GLES20.glDisable(GLES20.GL_BLEND);
            renderer.swapBufferFBO();
            deformer.drawFace(renderer.queryBufferTexture(), faceResult);
            // timestamp is passed to processWithFilter as a handle, so this second pass runs only
            // when it is non-zero.
            if (timestamp != 0)
                renderer.processWithFilter(timestamp);

            // glFinish blocks until all queued GL commands have completed before draw returns.
            GLES20.glFinish();
        }
    }

    @Override
    public boolean isReady()
    {
        return true;
    }

    @Override
    public boolean needsRedraw()
    {
        return true;
    }

    @Override
    public boolean isValid()
    {
        // A missing deformer counts as invalid.
        return deformer != null && deformer.isReady();
    }

    @Override
    public void release()
    {
        if (deformer != null)
        {
            deformer.release();
            deformer = null;
        }
    }
}
