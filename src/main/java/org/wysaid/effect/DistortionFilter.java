/*
 * Renders a face distortion built from the "distortions" entry of a JSON config and sized to the
 * current view. loadDistortion creates it, draw renders it with the latest face result and scale,
 * and release frees and clears it.
 */
package org.wysaid.effect;

import android.content.Context;

import org.json.JSONObject;
import org.wysaid.face.FaceDistortion;
import org.wysaid.nativePort.CGEFrameRenderer;

public class DistortionFilter extends TrackingEffectBase
{


    FaceDistortion distortion;

    public void loadDistortion(Context context, String folder, JSONObject json)
    {

        if (json != null)
        {
            // The view size is read at load time, so viewWidth and viewHeight must already be set.
            // A null json leaves any earlier distortion unchanged.
            distortion = FaceDistortion.createByJson(json.opt("distortions"), viewWidth, viewHeight);
        }
    }


    @Override
    public void release()
    {
        super.release();
        if (distortion != null)
        {
            distortion.release();
            distortion = null;
        }
    }

    @Override
    public void draw(CGEFrameRenderer renderer)
    {
        if (faceResults != null)
        {
            distortion.render(renderer, faceResult, scale);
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
        return distortion.hasElements();
    }


}
