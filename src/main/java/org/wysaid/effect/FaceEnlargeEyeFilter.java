/*
 * Wraps a native image filter handle: the constructor creates it, setEyeArgs and updateKeyPoints
 * pass parameters and six points to it, renderWith applies it through a CGEFrameRenderer, and
 * release frees it.
 */
package org.wysaid.effect;

import org.wysaid.texture.TextureLoader;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.nativePort.CGEImageFilter;

public class FaceEnlargeEyeFilter {
    /**
     * A value of 0 means no native filter exists. Every method then skips its native call, and
     * only renderWith's GL error check still runs.
     */
    private long nativeFilter = 0;

    public FaceEnlargeEyeFilter()
    {
        nativeFilter = CGEImageFilter.createSharpenFaceEnlargeEyeFileter();
    }

    public void setEyeArgs(float region, float imageratio, float factor, float power)
    {
        if(nativeFilter != 0) {
            CGEImageFilter.setArgsSFEE(nativeFilter, region, imageratio, factor,  power);
        }
    }

    public void updateKeyPoints(float x1,float y1,float x2, float y2,float x3,float y3,
                                float x4,float y4,float x5,float y5,float x6,float y6)
    {
        if(nativeFilter != 0) {
            CGEImageFilter.updateKeyPointsSFEE(nativeFilter, x1, y1, x2, y2, x3, y3, x4, y4, x5, y5, x6, y6);
        }
    }

    public void renderWith(CGEFrameRenderer renderer)
    {
        if(renderer != null && nativeFilter != 0) {
            renderer.processWithFilter(nativeFilter);
        }
        TextureLoader.checkGLError("xxxx");
    }

    public void release()
    {
        if(nativeFilter != 0)
            CGEImageFilter.releaseNativeFilter(nativeFilter);
    }
}
