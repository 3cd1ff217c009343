/*
 * Abstract base for the effects that FaceTrackingEffect drives: subclasses implement draw and
 * override hooks whose defaults do nothing or return false. As a result, an effect that keeps the
 * default isReady is never tracked, and one that keeps the default isValid is rejected by
 * createEffectWithOptions. It stores the face results pushed each frame, the scale from setupProc
 * and a trigger event. By default it creates its own CGEFaceTracker, which release frees together
 * with the native filter identified by timestamp. Static helpers turn a mode string into a
 * SpriteMode and lay a sprite out in a window according to that mode.
 */
package org.wysaid.effect;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;
import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.nativePort.CGEImageFilter;
import org.wysaid.sprite.Sprite2d;

public abstract class TrackingEffectBase
{
    /**
     * Produced by parseSpriteMode and applied by applySpriteMode.
     */
    enum SpriteMode
    {
        Sprite_Fullscreen,
        Sprite_FitTop,
        Sprite_FitBottom,
        Sprite_TopOrigin,
        Sprite_CenterOrigin,
        Sprite_BottomOrigin
    }

    public abstract void draw(CGEFrameRenderer render);

    public void onSetup()
    {

    }

    public void onTrigger()
    {

    }

    public void onUpdate(double elapsedTime) {

    }

    public boolean needsFace()
    {
        return false;
    }

    public boolean isReady()
    {
        return false;
    }

    public boolean needsRedraw()
    {
        return false;
    }

    public void loadResources(Context context, String[] buffer)
    {
    }

    public void unloadResources(Context context, String[] name)
    {
    }

    public boolean isValid() {

        return false;
    }

    protected long timestamp;


    protected   CGEFaceTracker.FaceResult faceResult;
    protected   CGEFaceTracker.FaceResult [] faceResults;


    protected   float scale;
    protected   CGEFaceTracker faceTracker;

    /**
     * These initializers run before the base constructor body, so createFaceTracker always
     * receives these values; changing them in a subclass constructor comes too late for the
     * tracker built there.
     */
    public int trackerFlags = 65537;
    public int trackerMode = 1;
    /**
     * When false, FaceTrackingEffect skips geometry, trigger handling and the face hint sprite.
     */
    public boolean faceEnabled = true;

    /**
     * Static and shared by every effect; setupTrackingEffect sets it.
     */
    protected static int viewWidth, viewHeight;

    /**
     * FitTop and FitBottom scale uniformly to the window width; for example, a 720-wide window and
     * a 360-wide picture give a scale of 2. They pin the picture at horizontal centre, at y 0 or
     * at winHeight. The Origin modes place the sprite without scaling. Fullscreen and any other
     * mode stretch each axis on its own, so a 360x640 picture in a 720x1280 window scales by 2 and
     * 2.
     */
    static void applySpriteMode(Sprite2d sprite, int winWidth, int winHeight, int picWidth, int picHeight, SpriteMode mode)
    {
        switch (mode)
        {
            //上下适应
            case Sprite_FitTop:
            {
                float scale = (float)winWidth / picWidth;
                sprite.setScaling(scale, scale);
                sprite.setHotspot(0.0f, -1.0f);
                sprite.moveTo(winWidth / 2.0f, 0.0f);
                break;
            }

            case Sprite_FitBottom:
            {
                float scale = (float)winWidth / picWidth;
                sprite.setScaling(scale, scale);
                sprite.setHotspot(0.0f, 1.0f);
                sprite.moveTo(winWidth / 2.0f, winHeight);
                break;
            }

            case Sprite_TopOrigin:
            {
                sprite.setHotspot(0.0f, -1.0f);
                sprite.moveTo(winWidth / 2.0f, 0.0f);
                break;
            }

            case Sprite_BottomOrigin:
            {
                sprite.setHotspot(0.0f, 1.0f);
                sprite.moveTo(winWidth / 2.0f, winHeight);
                break;
            }

            case Sprite_CenterOrigin:
            {
                sprite.moveTo(winWidth / 2.0f, winHeight / 2.0f);
                break;
            }

            case Sprite_Fullscreen:
            default:
            {
                float scaleX = (float) winWidth / picWidth;
                float scaleY = (float) winHeight / picHeight;
                sprite.setScaling(scaleX, scaleY);
                sprite.moveTo(winWidth / 2.0f, winHeight / 2.0f);
                break;
            }
        }
    }

    /**
     * Matching ignores case; a null or unrecognised name gives Sprite_Fullscreen.
     */
    static SpriteMode parseSpriteMode(String mode)
    {
        SpriteMode curMode = SpriteMode.Sprite_Fullscreen;

        if(mode != null)
        {
            mode = mode.toLowerCase();

            if(mode.equals("fullscreen"))
                curMode = SpriteMode.Sprite_Fullscreen;
            else if(mode.equals("fittop"))
                curMode = SpriteMode.Sprite_FitTop;
            else if(mode.equals("fitbottom"))
                curMode = SpriteMode.Sprite_FitBottom;
            else if(mode.equals("toporigin"))
                curMode = SpriteMode.Sprite_TopOrigin;
            else if(mode.equals("centerorigin"))
                curMode = SpriteMode.Sprite_CenterOrigin;
            else if(mode.equals("bottomorigin"))
                curMode = SpriteMode.Sprite_BottomOrigin;
        }

        return curMode;
    }

    public static void setViewSize(int width, int height)
    {
        viewWidth = width;
        viewHeight = height;
    }

    protected FaceTrackingEffect.TriggerEvent triggerEvent = FaceTrackingEffect.TriggerEvent.FireEvent_None;

    protected List<EffectResource> resourceList;

    public static class EffectResource
    {
        /**
         * The file path is joined with a slash, so base "effects/cat" and file "ear.png" give
         * "effects/cat/ear.png". A null object leaves both fields null.
         */
        public EffectResource(String basePath, JSONObject object)
        {
            if(object != null)
            {
                name = object.optString("name");
                file = basePath + "/" + object.optString("file");
            }
        }

        public EffectResource() { }


        public String name;
        public String file;
    }

    public TrackingEffectBase() {
        this(true);
    }

    /**
     * Passing false leaves faceTracker null, which createEffectWithOptions treats as failure.
     */
    public TrackingEffectBase(boolean createTracker){
        if(createTracker) {
            faceTracker = CGEFaceTracker.createFaceTracker(trackerFlags, trackerMode);
        }
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setFaceResult(CGEFaceTracker.FaceResult result)
    {
        this.faceResult = result;
    }

    public void setFaceResults(CGEFaceTracker.FaceResult[] result)
    {
        this.faceResults = result;
    }

    /**
     * Frees the native filter only when timestamp is non-zero and then zeroes it, so a second call
     * does not free the filter or the tracker again.
     */
    public void release()
    {
        faceResult = null;
        if(timestamp != 0)
        {
            CGEImageFilter.releaseNativeFilter(timestamp);
            timestamp = 0;
        }

        if(faceTracker != null)
        {
            faceTracker.release();
            faceTracker = null;
        }

        faceResults = null;
        faceResult = null;
    }

    public FaceTrackingEffect.TriggerEvent getTriggerEvent()
    {
        return triggerEvent;
    }


    public void setTriggerEvent(FaceTrackingEffect.TriggerEvent event)
    {
        triggerEvent = event;
    }

    /**
     * FaceTrackingEffect passes its faceScale here from setupProc, so the value is at least 1.
     */
    public void setScale(float fScale) {
        scale = fScale;
    }

    public CGEFaceTracker getFaceTracker()
    {
        return faceTracker;
    }

    public List<EffectResource> getResourceList()
    {
        return this.resourceList;
    }

    public void loadResource(Context context, String name)
    {

    }
}
