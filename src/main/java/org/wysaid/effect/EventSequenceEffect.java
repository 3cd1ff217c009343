/*
 * Plays four sprite sequences tied to the tracked face in a fixed cycle. The pre-sequence runs
 * from load. A trigger plays the first event sequence once, and its frame callback stops the
 * pre-sequence and plays the main and sub sequences once. When main completes, main and sub stop
 * and the pre-sequence starts again, while first stops itself on completion. The listener classes
 * make these switches through the public fields, onUpdate advances all four by the elapsed time,
 * and draw hands each of them the face and canvas size.
 */
package org.wysaid.effect;

import android.content.Context;
import android.opengl.GLES20;

import org.json.JSONArray;
import org.json.JSONObject;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.log.Logger;

public class EventSequenceEffect extends TrackingEffectBase {

    /**
     * Public so the listener classes can stop and start them. A field is null when its section is
     * missing, has no images, or has neither target nor displayMode.
     */
    public SpriteSticker preSequence;
    public SpriteSticker firstEventSequence;
    public SpriteSticker mainEventSequence;
    public SpriteSticker subEventSequence;


    /**
     * All four sections must yield a sequence, because every field is dereferenced below.
     * Listeners are attached before anything starts, and everything except the pre-sequence is
     * stopped, so after load only the pre-sequence runs.
     */
    public void loadSequences(Context context, String assetsBaseFolder, JSONObject config) {
        preSequence = createSequence(context, assetsBaseFolder, config.optJSONObject("preSeqs"));
        firstEventSequence = createSequence(context, assetsBaseFolder, config.optJSONObject("eventFirstSeqs"));
        mainEventSequence = createSequence(context, assetsBaseFolder, config.optJSONObject("eventMainSeqs"));
        subEventSequence = createSequence(context, assetsBaseFolder, config.optJSONObject("eventSubSeqs"));

        // First's frame callback hands over to main and sub, main's completion returns to the
        // pre-sequence, and first's completion stops first itself.
        firstEventSequence.frameListener = new DelayStartListener(this);
        mainEventSequence.completionListener = new DelayEndListener(this);
        firstEventSequence.completionListener = new FirstEventListener(this);


        firstEventSequence.stop();
        mainEventSequence.stop();
        subEventSequence.stop();
        preSequence.start(true);
    }

    @Override
    public void draw(CGEFrameRenderer render) {
        // A zero timestamp skips the filter pass.
        if(timestamp != 0) {
            render.processWithFilter(timestamp);
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        render.bindImageFBO();
        //Effect相关操作

        preSequence.applyFace(faceResult, scale);
        // This face-then-canvas pair is repeated for all four sequences every frame, whether or
        // not they are playing. Advancing time is left to onUpdate.
        preSequence.setCanvasSize(viewWidth, viewHeight);

        firstEventSequence.applyFace(faceResult, scale);
        firstEventSequence.setCanvasSize(viewWidth, viewHeight);

        mainEventSequence.applyFace(faceResult, scale);
        mainEventSequence.setCanvasSize(viewWidth, viewHeight);

        subEventSequence.applyFace(faceResult, scale);
        subEventSequence.setCanvasSize(viewWidth, viewHeight);


        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glFinish();
    }

    @Override
    public boolean needsRedraw() {
        //每帧都画
        return true;
    }

    @Override
    public void onTrigger() {
        Logger.info("wysaid", ">>>> fire");
        // Only the first sequence is started here; the rest follow through the listeners attached
        // in loadSequences.
        firstEventSequence.startOnce();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onUpdate(double deltaTime) {
        // All four get the same delta each tick, stopped ones included.
        preSequence.update(deltaTime);
        firstEventSequence.update(deltaTime);
        mainEventSequence.update(deltaTime);
        subEventSequence.update(deltaTime);
    }

    @Override
    public boolean needsFace() {
        // Face tracking is requested only while neither first nor main is playing. So it pauses
        // from the trigger until main completes, since main starts before first finishes.
        return !(firstEventSequence.isPlaying() || mainEventSequence.isPlaying()); //None playing
    }

    @Override
    public boolean isValid() {
        // The effect counts as valid only when every one of the four sequences was built.
        return (preSequence != null && firstEventSequence != null && mainEventSequence != null && subEventSequence != null );
    }

    @Override
    public void release() {
        // Releases each sequence without null checks, so loadSequences must have filled all four.
        super.release();
        preSequence.release();
        firstEventSequence.release();
        mainEventSequence.release();
        subEventSequence.release();
    }

    /**
     * Builds one SpriteSticker from a config section, or returns null when the section is null,
     * has no usable images, or has neither target nor a non-empty displayMode. images may be a
     * JSON array or a single string, and each entry is prefixed with the base folder and a slash.
     * Example: base fx with images [a.png, b.png] gives fx/a.png and fx/b.png.
     */
    private SpriteSticker createSequence(Context context, String assetsBaseFolder, JSONObject optJSONObject) {

        SpriteSticker s = null;
        if(optJSONObject != null) {

            //get params
            String[] images = null;
            JSONArray images_array = optJSONObject.optJSONArray("images");
            if (images_array != null) {
                //多张图像情况
                images = new String[images_array.length()];
                for (int i = 0; i != images_array.length(); i++) {
                    images[i] = assetsBaseFolder + "/" + images_array.optString(i);
                }
            } else {
                //单张图像情况
                String single_image = optJSONObject.optString("images");
                // A missing key yields an empty string, which this length check rejects, leaving
                // images null.
                if (single_image != null && single_image.length() != 0) {
                    images = new String[]{assetsBaseFolder + "/" + single_image};
                }
            }

            if (images != null) {

                // Any positive rotation value turns on rotation with the face roll; a missing,
                // zero or negative value leaves it off.
                final boolean rotWithRoll = optJSONObject.optInt("rotation") > 0;


                EffectLoader.parseTriggerEvent(optJSONObject.optString("event"));
                // With target, the sprite is tied to a face point index and also gets an anchor
                // and a scale. Without target, the displayMode branch builds a sprite with a blend
                // mode but no anchor, scale or point index.
                if (optJSONObject.has("target")) {
                    SpriteSticker sequence = new SpriteSticker(viewWidth, viewHeight);
                    sequence.setPlaybackSpeed(optJSONObject.optDouble("fps"));
                    sequence.setAnchor(optJSONObject.optJSONArray("hotspot"));
                    sequence.setScale(optJSONObject.optJSONArray("scaling"));
                    sequence.setRotateWithRoll(rotWithRoll);
                    sequence.setPointIndices(optJSONObject.optInt("target"));

                    // loop, delayEventFrameIndex and the three audio keys are set only when
                    // present, so SpriteSticker's defaults stand otherwise.
                    if (optJSONObject.has("loop")) {
                        sequence.sequenceCount = optJSONObject.optInt("loop");
                    }
                    sequence.loadTextures(images);

                    if(optJSONObject.has("delayEventFrameIndex")) {
                        sequence.delayFrame = optJSONObject.optInt("delayEventFrameIndex");
                    }

                    if (optJSONObject.has("audio")) {
                        // The audio path is resolved under the same base folder as the images.
                        sequence.loadMusic(context, assetsBaseFolder + "/" + optJSONObject.optString("audio"));
                    }

                    if (optJSONObject.has("audioCirculateCount")) {
                        sequence.musicLoopCount = optJSONObject.optInt("audioCirculateCount");
                    }

                    if(optJSONObject.has("audioAppearFrame")) {
                        sequence.musicStartFrame = optJSONObject.optInt("audioAppearFrame");
                    }

                    s = sequence;

                } else {

                    String str_mode = optJSONObject.optString("displayMode");
                    if (str_mode != null && str_mode.length() != 0) {
                        // The mode string is parsed only after it has been checked to be
                        // non-empty.
                        SpriteMode mode = parseSpriteMode(str_mode);
                        SpriteSticker sequence = new SpriteSticker(viewWidth, viewHeight);
                        sequence.setPlaybackSpeed(optJSONObject.optDouble("fps"));
                        sequence.setRotateWithRoll(rotWithRoll);
                        if (optJSONObject.has("loop")) {
                            sequence.sequenceCount = optJSONObject.optInt("loop");
                        }
                        sequence.loadTextures(images);
                        sequence.setBlendMode(mode);

                        if (optJSONObject.has("audio")) {
                            sequence.loadMusic(context, assetsBaseFolder + "/" + optJSONObject.optString("audio"));
                        }

                        if (optJSONObject.has("audioCirculateCount")) {
                            sequence.musicLoopCount = optJSONObject.optInt("audioCirculateCount");
                        }

                        if(optJSONObject.has("audioAppearFrame")) {
                            sequence.musicStartFrame = optJSONObject.optInt("audioAppearFrame");
                        }

                        if(optJSONObject.has("delayEventFrameIndex")) {
                            sequence.delayFrame = optJSONObject.optInt("delayEventFrameIndex");
                        }

                        s = sequence;
                    }
                }
            }
        }
        return s;
    }
}
