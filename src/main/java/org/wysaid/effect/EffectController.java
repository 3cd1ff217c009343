/*
 * Defines a face-driven effect that can be switched on and off, started and released, and advanced
 * each frame by elapsed time and a scaled face result. It is configured with a trigger event, view
 * size, sprite mode and face count, and built from JSON config and resource arrays.
 */
package org.wysaid.effect;

import android.content.Context;

import org.json.JSONArray;
import org.wysaid.nativePort.CGEFaceTracker;

public interface EffectController
{
    void setEnabled(boolean enabled);
    boolean isEnabled();

    void start();
    void release();

    void update(double deltaTime);
    void applyFaceResult(CGEFaceTracker.FaceResult faceResult, float scale);

    FaceTrackingEffect.TriggerEvent getTriggerEvent();
    void setTriggerEvent(FaceTrackingEffect.TriggerEvent trigger);

    void setViewSize(int w, int h);

    void setSpriteMode(TrackingEffectBase.SpriteMode mode);

    int getFaceCount();
    void setFaceCount(int count);

    void parseConfig(JSONArray jsonArray);

    void parseResources(JSONArray jsonArray);

    void loadResource(Context context, String name);

    void setFlags(int flag);
}
