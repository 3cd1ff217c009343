/*
 * Redraws every frame, without asking for face tracking, into the renderer's image FBO. The order
 * is an optional filter pass, then the face replace drawers, face deform, element rendering, and
 * finally each sprite controller. A controller is released when its mouth trigger matches the
 * current mouth state, and only then does it receive the new face result.
 */
package org.wysaid.effect;

import android.opengl.GLES20;

import org.wysaid.face.FaceReplaceDrawer;
import org.wysaid.nativePort.CGEFrameRenderer;

public class EventRenderEffect extends FaceSticker {

    @Override
    public void draw(CGEFrameRenderer render) {
        // A zero timestamp skips the filter pass.
        if(timestamp != 0) {
            render.processWithFilter(timestamp);
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        // The source is added with GL_ONE and the destination is scaled by one minus source alpha,
        // which expects premultiplied colors.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        render.bindImageFBO();

        if(elements != null) {
            for (FaceReplaceDrawer ele : elements) {
                ele.draw(faceResult);
            }
        }

        GLES20.glDisable(GLES20.GL_BLEND);
        renderFaceDeform(render, 0, 0);

        GLES20.glEnable(GLES20.GL_BLEND);
        {
            // Blending is turned off only around renderElement and turned back on for the sprites.
            GLES20.glDisable(GLES20.GL_BLEND);
            renderElement(render, 0, 0);

            GLES20.glEnable(GLES20.GL_BLEND);
        }
        //最后
        //元素
        if(sprites != null) {

            for (int i = 0; i < sprites.size(); ++i) {
                EffectController ele = sprites.get(i);

                if(ele != null) {
                    ele.setViewSize(viewWidth, viewHeight);
                    // A mouth-open controller is released while the mouth is open, and a
                    // mouth-close one while it is shut. A null face result releases none of them.
                    if(faceResult != null && ((ele.getTriggerEvent() == FaceTrackingEffect.TriggerEvent.FireEvent_MouthOpen && faceResult.isMouthOpen)
                            || (ele.getTriggerEvent() == FaceTrackingEffect.TriggerEvent.FireEvent_MountClose && !faceResult.isMouthOpen))) {
                        ele.release();
                    }
                    ele.applyFaceResult(faceResult, scale);
                }
            }
        }

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glFinish();
    }

    @Override
    public boolean needsRedraw() {
        return true;
    }

    @Override
    public boolean needsFace() {
        return false;
    }

    @Override
    public void onTrigger() {

    }
}
