/*
 * Holds the trigger event and a 0-to-1 fade intensity shared by the face effects, which step it
 * once for each frame they draw.
 */
package org.wysaid.face;

import org.wysaid.nativePort.CGEFaceTracker;

/**
 *
 *  控制部分的基类。主要维护事件切换。
 *
 */

public abstract class FaceEffectBase
{
    protected int eventType = -1; //触发类型
    protected float intensity = 0.0f; //渐变的百分比强度
    /**
     * With a step of 0.08, a full fade from 0 takes 13 calls: twelve reach 0.96 and the thirteenth
     * is clamped to 1.
     */
    protected float intensityStep = 0.08f;
    public void setEventType(int event)
    {
        eventType = event;
    }

    // event 1 fades out while the mouth is closed, event 2 while it is open; otherwise fades in
    protected boolean shouldDraw(CGEFaceTracker.FaceResult faceResult) {
        // Returns false only in the fade-out state with intensity already at 0; otherwise it steps
        // intensity, so it must be called once per frame.
        if((eventType == 1 && !faceResult.isMouthOpen ||
                eventType == 2 && faceResult.isMouthOpen) &&
                intensity <= 0.0f) {
            return false;
        }

        if(eventType == 1 && !faceResult.isMouthOpen ||
                eventType == 2 && faceResult.isMouthOpen) {
            intensity -= intensityStep;
            if (intensity < 0.0f)
                intensity = 0.0f;
        } else {
            intensity += intensityStep;
            if (intensity > 1.0f)
                intensity = 1.0f;
        }

        return true;
    }

}
