/*
 * Applies a set of native distortion filters to the frame, fitting each one to the tracked face on
 * every call. createByJson builds an instance from either a bare parameter array or an object with
 * "event" and "params", keeping only elements that load as valid. render steps the shared fade
 * through shouldDraw and pushes a changed intensity into each element. It then fits the element to
 * the face and runs its filter through the renderer in list order. release frees the elements.
 */
package org.wysaid.face;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.wysaid.effect.EventParser;
import org.wysaid.nativePort.CGEFaceDistortionElement;
import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.nativePort.CGEFrameRenderer;

/**
 *
 *  动态变形类
 *
 */

public class FaceDistortion extends FaceEffectBase
{
    /**
     * Insertion order is the order the filters run in render; release sets the field to null.
     */
    private Vector<CGEFaceDistortionElement> elements = null;

    /**
     * size only sets the initial capacity; the vector starts empty.
     */
    public FaceDistortion(int size)
    {
        elements = new Vector<>(size);
    }

    public void addElement(CGEFaceDistortionElement element)
    {
        if(element != null && element.isValid()) //Make sure loaded correctly
            elements.add(element);
    }

    public boolean hasElements()
    {
        return elements != null && elements.size() > 0;
    }

    /**
     * shouldDraw moves the fade, so it runs once per frame; an element is re-tuned only when its
     * intensity differs from the current one, and scale is passed on with the face's eye distance.
     */
    public void render(CGEFrameRenderer renderer, CGEFaceTracker.FaceResult faceResult, float scale)
    {
        if(!shouldDraw(faceResult))
            return;

        if(elements != null && elements.size() > 0)
        {
            for(CGEFaceDistortionElement element : elements)
            {
                if(intensity != element.getIntensity())
                    element.updateShiftValue(intensity); //更新强度

                element.updateByFace(faceResult, faceResult.eyeDis, scale);
                renderer.processWithFilter(element.getFilter());
            }
        }
    }

    /**
     * Only a non-empty list is released and set to null; an empty one is left as it is, and
     * hasElements handles both cases.
     */
    public void release()
    {
        if(elements != null && elements.size() > 0)
        {
            for(CGEFaceDistortionElement element : elements)
            {
                element.release();
            }
            elements.clear();
            elements = null;
        }
    }

    //Json直接创建
    public static FaceDistortion createByJson(Object json, int w, int h)
    {
        // A bare JSONArray keeps event -1, so its effect always fades in; any input that is
        // neither an array nor an object gives null.
        JSONObject statusJson;
        JSONArray paramArray = null;
        int event = -1;
        if(json instanceof JSONArray)
        {
            paramArray = (JSONArray)json;
        }
        else if(json instanceof JSONObject)
        {
            statusJson = (JSONObject)json;
            event = EventParser.parseEvent(statusJson.optString("event"));
            paramArray = statusJson.optJSONArray("params");
        }
        else
        {
            org.wysaid.log.Logger.error("wysaid", "createByJson: parser json failed.");
            return null;
        }

        // A missing or empty params array returns null without creating anything; an entry that is
        // not an object reaches the element factory as null, and addElement drops a null result.
        if(paramArray != null && paramArray.length() > 0)
        {
            FaceDistortion re = new FaceDistortion(paramArray.length());
            re.setEventType(event);

            for(int i = 0; i < paramArray.length(); ++i)
            {
                re.addElement(CGEFaceDistortionElement.createByJson(paramArray.optJSONObject(i), w, h));
            }

            if(!re.hasElements()) //一个都没加成功
            {
                re.release();
                org.wysaid.log.Logger.error("wysaid", "createByJson: failed.");
                return null;
            }

            return re;
        }
        return null;
    }
}
