/*
 * Builds a face-tracked sticker effect from a JSON config and drives its parts each frame.
 * loadConfig reads four optional arrays, "faceMapping", "element", "faceDeform" and
 * "faceDistortion", into face-replace drawers, sprite controllers, deform drawers and distortions.
 * Each drawer list is left null when its array is missing, empty or yields nothing usable. Entries
 * of "element" become SequenceSticker controllers for image frames or ImageSticker controllers for
 * a "video" entry, and onUpdate advances them by elapsed time, while callers draw a chosen deform
 * or distortion onto a chosen face with renderFaceDeform and renderElement. viewWidth, viewHeight
 * and scale must be set before loading and before onSetup, which pushes the scaled view size into
 * the drawers.
 */
package org.wysaid.effect;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.face.FaceDeformDrawer;
import org.wysaid.face.FaceDistortion;
import org.wysaid.face.FaceReplaceDrawer;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.video.VideoPlayer;

public abstract class FaceSticker extends TrackingEffectBase {

    /**
     * Face-replace drawers parsed from "faceMapping"; null unless at least one entry parsed, which
     * is how onSetup and release know to skip them.
     */
    protected Vector<FaceReplaceDrawer> elements; //GL 相关, 需要

    /**
     * Deform drawers parsed from "faceDeform", under the same null rule; renderFaceDeform picks
     * one by index.
     */
    protected Vector<FaceDeformDrawer> faceDeforms;

    /**
     * Distortions parsed from "faceDistortion", under the same null rule; renderElement picks one
     * by index.
     */
    protected Vector<FaceDistortion> faceDistortions;

    /**
     * Sprite controllers appended by loadSprites and advanced by onUpdate; it starts empty rather
     * than null, so repeated loads add to it instead of replacing it.
     */
    protected Vector<EffectController> sprites = new Vector<>(); //GL 相关, 需要

    /**
     * Video opened by loadResource; each call closes the previous one first, so at most one is
     * held here, and a failed open leaves it null.
     */
    protected VideoPlayer player;

    public FaceSticker() { super(true); }

    public FaceSticker(boolean needsFace) {
        super(needsFace);
    }

    /**
     * optJSONArray gives null for a missing key, which each loader treats as nothing to load, so
     * any subset of the four keys is accepted. A second call replaces a drawer list only when its
     * new array is non-empty, while sprites keep accumulating.
     */
    public void loadConfig(Context ctx, JSONObject obj, String jsonPath) throws JSONException {
        loadElements(ctx, jsonPath, obj.optJSONArray("faceMapping"));
        loadSprites(ctx, jsonPath, obj.optJSONArray("element"));
        loadFaceDeforms(ctx, jsonPath, obj.optJSONArray("faceDeform"));
        loadFaceDistortions(ctx, jsonPath, obj.optJSONArray("faceDistortion"));
    }

    /**
     * Entries that are not objects reach createFromJson as null; any entry the factory returns
     * null for is skipped, so three entries with one bad one give a list of two.
     */
    public void loadElements(Context ctx, String jsonPath, JSONArray elementsArray) throws JSONException {
        if(elementsArray != null && elementsArray.length() > 0) {
            elements = new Vector<>(elementsArray.length());

            FaceReplaceDrawer elementDrawer;
            for(int i = 0; i < elementsArray.length(); ++i) {
                elementDrawer = FaceReplaceDrawer.createFromJson(ctx, jsonPath, elementsArray.optJSONObject(i));
                if(elementDrawer != null) {
                    elements.add(elementDrawer);
                }
            }

            // Collapsing an empty list to null keeps the rule that a non-null list holds at least
            // one drawer.
            if(elements.isEmpty()) {
                elements = null;
            }
        }
    }

    public void loadFaceDeforms(Context ctx, String jsonPath, JSONArray deformsArray) throws JSONException {
        if(deformsArray != null && deformsArray.length() > 0) {
            faceDeforms = new Vector<>(deformsArray.length());

            FaceDeformDrawer deformDrawer;
            for(int i = 0; i < deformsArray.length(); ++i) {
                deformDrawer = FaceDeformDrawer.createFromJson(ctx, jsonPath, deformsArray.optJSONObject(i));
                if(deformDrawer != null) {
                    faceDeforms.add(deformDrawer);
                }
            }

            if(faceDeforms.isEmpty()) {
                faceDeforms = null;
            }
        }
    }

    public void loadFaceDistortions(Context ctx, String jsonPath, JSONArray distortionArray) throws JSONException {
        if(distortionArray != null && distortionArray.length() > 0) {
            faceDistortions = new Vector<>(distortionArray.length());

            FaceDistortion faceDistortion;
            for(int i = 0; i < distortionArray.length(); ++i) {
                // Unlike the other two loaders this one passes the raw entry from opt, whatever
                // its JSON type, plus the current view size, so viewWidth and viewHeight must hold
                // real values before loadConfig runs.
                faceDistortion = FaceDistortion.createByJson(
                        distortionArray.opt(i),
                        viewWidth, viewHeight
                );
                if(faceDistortion != null) {
                    faceDistortions.add(faceDistortion);
                }
            }

            if(faceDistortions.isEmpty()) {
                faceDistortions = null;
            }
        }
    }

    /**
     * Draws one distortion onto one tracked face at the current scale. It returns without drawing
     * when there are no distortions, no face results, or faceIndex is past the last result; only
     * upper bounds are checked, so both indices are expected to be non-negative.
     */
    public void renderElement(CGEFrameRenderer dstRenderer, int index, int faceIndex) {

        if(faceDistortions == null || faceResults == null || faceDistortions.size() <= 0 || faceIndex >= faceResults.length) {
            return;
        }

        // An out-of-range index wraps around the list: with three distortions, index 7 becomes 1,
        // while indices below the size pass through unchanged.
        if(index >= faceDistortions.size()) {
            index %= faceDistortions.size();
        }

        faceDistortions.get(index).render(dstRenderer, faceResults[faceIndex], scale);
    }

    /**
     * 渲染面变
     */
    public void renderFaceDeform(CGEFrameRenderer dstRenderer, int index, int faceIndex) {
        if(faceDeforms == null || faceResults == null || faceDeforms.size() <= 0 || faceIndex >= faceResults.length) {
            return;
        }

        // Same wrapping as in renderElement: index 5 with two deforms picks the second one.
        if(index >= faceDeforms.size()) {
            index %= faceDeforms.size();
        }

        // The swap comes first so that queryBufferTexture returns the texture as it stands after
        // the swap, which the deform drawer takes as its source for the selected face; glFlush
        // then submits the queued GL commands.
        dstRenderer.swapBufferFBO();
        FaceDeformDrawer deformDrawer = faceDeforms.get(index);
        deformDrawer.drawFace(dstRenderer.queryBufferTexture(), faceResults[faceIndex]);
        GLES20.glFlush();
    }

    @Override
    public void onSetup() {

        if(elements != null) {
            for (FaceReplaceDrawer element : elements) {
                // Drawers get the view size divided by scale, for example 720 by 1280 with scale 2
                // gives 360 by 640; only lists already loaded are touched, so onSetup must follow
                // loadConfig.
                element.setFaceSize(viewWidth / scale, viewHeight / scale);
            }
        }

        if(faceDeforms != null) {
            for (FaceDeformDrawer deform : faceDeforms) {
                deform.setFaceSize(viewWidth / scale, viewHeight / scale);
            }
        }
    }

    /**
     * Every array slot becomes an EffectResource, even one that is not an object, and the new list
     * replaces resourceList; only the first resource's file is opened as video. An empty array
     * still replaces resourceList but leaves the current player alone.
     */
    public void loadVideoSources(Context ctx, String jsonPath, JSONArray frames) {
        if(frames != null) {
            List<EffectResource> resources = new ArrayList<>();
            for(int i = 0; i < frames.length(); ++i) {
                JSONObject item = frames.optJSONObject(i);
                resources.add(new EffectResource(jsonPath, item));
            }
            this.resourceList = resources;

            if(resources.size() > 0) {
                loadResource(ctx, resources.get(0).file);
            }
        }
    }

    //播放视频源
    @Override
    public void loadResource(Context ctx, String fileName) {
        // Closing first means a null or unopenable file leaves no player rather than a stale one.
        if(player != null) {
            player.close();
            player = null;
        }

        if(fileName != null) {
            player = new VideoPlayer(ctx, true, 0);
            if(player != null) {
                Uri uri = Uri.parse("file://" + fileName);
                // A failed open closes and drops the player, so player is either open or null.
                if(!player.open(uri)) {
                    player.close();
                    player = null;
                }
            }
        }
    }

    /**
     * Only the first path is opened; a null or empty array keeps the current player.
     */
    public void loadVideoFiles(Context ctx, String[] files) {
        if(files == null || files.length < 1) {
            return;
        }

        loadResource(ctx, files[0]);
    }

    /**
     * Entries that are not objects are skipped. A "video" key selects a video sprite, otherwise
     * the entry is read as image frames; both loaders append to sprites themselves, so the
     * returned controller is not needed here.
     */
    public void loadSprites(Context ctx, String jsonPath, JSONArray frames) {

        if(frames == null || frames.length() <= 0) {
            return;
        }

        for(int i = 0; i < frames.length(); ++i) {

            JSONObject obj = frames.optJSONObject(i);
            if(obj == null) {
                continue;
            }

            if(obj.has("video")) { //如果是视频
                loadVideoSprite(ctx, jsonPath, obj);
            } else {
                loadImageSprite(ctx, jsonPath, obj);
            }
        }
    }

    //加载图片序列帧
    private void loadImageSprite(Context ctx, String jsonPath, JSONObject obj) {
        // "images" may be an array of names or a single name; each is joined to jsonPath with "/",
        // so jsonPath "/fx" and ["f0.png","f1.png"] give "/fx/f0.png" and "/fx/f1.png". If neither
        // form yields a path, resources stays null and no sprite is made.
        String[] resources = null;

        String path = "";

        JSONArray images = obj.optJSONArray("images");
        if(images != null) {
            resources = new String[images.length()];
            for (int j = 0; j != images.length(); ++j) {
                path = jsonPath + "/" + images.optString(j);
                resources[j] = path;
            }
        } else {
            // optString yields an empty string for a missing key, which the length check filters
            // out.
            path = obj.optString("images");
            if(path != null && path.length() != 0) {
                path = jsonPath + "/" + path;
                resources = new String[1];
                resources[0] = path;
            }
        }

        if(resources != null) {
            // optInt defaults to 0, so a missing "rotation" leaves the sprite disabled; only
            // positive values enable it.
            boolean isEnabled = obj.optInt("rotation") > 0 ? true : false;
            FaceTrackingEffect.TriggerEvent event = EffectLoader.parseTriggerEvent(obj.optString("event"));
            Vector<Integer> order = null;

            // Optional frame order passed with the paths to loadTextures; null when absent or
            // empty.
            JSONArray orderArray = obj.optJSONArray("order");
            if(orderArray != null && orderArray.length() != 0) {
                order = new Vector<>(orderArray.length());
                for(int j = 0; j != orderArray.length(); ++j) {
                    order.add(orderArray.optInt(j));
                }
            }

            SequenceSticker seqs = null;

            // With "target" the sticker follows faces: it gets hotspot and scaling config and its
            // face count from "target". Without it a non-empty "displayMode" is required, and
            // entries with neither produce no sprite.
            if(obj.has("target")) {
                seqs = new SequenceSticker(viewWidth, viewHeight);
                seqs.setPlaybackSpeed(obj.optDouble("fps"));
                seqs.parseConfig(obj.optJSONArray("hotspot"));
                seqs.parseResources(obj.optJSONArray("scaling"));

                seqs.setEnabled(isEnabled);
                seqs.setFaceCount(obj.optInt("target"));
                seqs.setTriggerEvent(event);

                // "loop" is only written when present, keeping the SequenceSticker's own value
                // otherwise.
                if(obj.has("loop")) {
                    seqs.loopCount = obj.optInt("loop");
                }

                seqs.loadTextures(resources, order);

                if(obj.has("stopEvent")) {
                    seqs.stopTrigger = EffectLoader.parseTriggerEvent(obj.optString("stopEvent"));
                }

                // The loop count is read before loadMusic because loadMusic is passed
                // musicLoopCount; reading it afterwards would load the music with the previous
                // count.
                if(obj.has("audioCirculateCount")) {
                    seqs.musicLoopCount = obj.optInt("audioCirculateCount");
                }

                if(obj.has("audio")) {
                    seqs.loadMusic(ctx, jsonPath + "/" + obj.optString("audio"), false, seqs.musicLoopCount);
                }

                if(obj.has("audioAppearFrame")) {
                    seqs.delayFrame = obj.optInt("audioAppearFrame");
                }

                sprites.add(seqs);


            } else {
                String displayMode = obj.optString("displayMode");
                if(displayMode != null && displayMode.length() != 0) {
                    SpriteMode mode = parseSpriteMode(displayMode);
                    seqs = new SequenceSticker(viewWidth, viewHeight);
                    seqs.setTriggerEvent(event);
                    seqs.setPlaybackSpeed(obj.optDouble("fps"));
                    seqs.setEnabled(isEnabled);

                    if(obj.has("loop")) {
                        seqs.loopCount = obj.optInt("loop");
                    }

                    seqs.loadTextures(resources, order);
                    seqs.setSpriteMode(mode);

                    if(obj.has("stopEvent")) {
                        seqs.stopTrigger = EffectLoader.parseTriggerEvent(obj.optString("stopEvent"));
                    }

                    if(obj.has("audioCirculateCount")) {
                        seqs.musicLoopCount = obj.optInt("audioCirculateCount");
                    }

                    if(obj.has("audio")) {
                        seqs.loadMusic(ctx, jsonPath + "/" + obj.optString("audio"), false, seqs.musicLoopCount);
                    }

                    if(obj.has("audioAppearFrame")) {
                        seqs.delayFrame = obj.optInt("audioAppearFrame");
                    }

                    sprites.add(seqs);
                }
            }

            // Applies to whichever branch created the sticker; seqs is still null when neither
            // did.
            if(seqs != null && obj.has("faceid")) {
                seqs.setFlags(obj.optInt("faceid"));
            }
        }
    }

    /**
     * Builds an ImageSticker from the "video" file. optDouble gives NaN for a missing or
     * non-numeric "stepValue", which the NaN check catches, so "stepValue": 0.5 gives 0.5f and no
     * key gives 1. Returns the appended controller, or null when the entry has neither "target"
     * nor a non-empty "displayMode".
     */
    private EffectController loadVideoSprite(Context ctx, String jsonPath, JSONObject obj) {
        EffectController item = null;

        String path = jsonPath + "/" + obj.optString("video");
        JSONArray hotspots = obj.optJSONArray("hotspot");
        JSONArray scalings = obj.optJSONArray("scaling");
        float stepValue = 1;
        double tmpStepValue = obj.optDouble("stepValue");

        if (!Double.isNaN(tmpStepValue)) {
            stepValue = (float)tmpStepValue;
        }

        boolean isEnabled = obj.optInt("rotation") > 0 ? true : false;
        FaceTrackingEffect.TriggerEvent event = EffectLoader.parseTriggerEvent(obj.optString("event"));

        // Face-attached videos are set to center-origin mode regardless of "displayMode".
        if(obj.has("target")) {
            item = new ImageSticker(viewWidth, viewHeight, stepValue);
            item.loadResource(ctx, path);
            item.parseConfig(hotspots);
            item.parseResources(scalings);

            item.setSpriteMode(SpriteMode.Sprite_CenterOrigin);

            item.setEnabled(isEnabled);
            item.setFaceCount(obj.optInt("target"));
            item.setTriggerEvent(event);

            sprites.add(item);

        } else {
            String displayMode = obj.optString("displayMode");
            if (displayMode != null && displayMode.length() != 0) {
                SpriteMode mode = parseSpriteMode(displayMode);
                item = new ImageSticker(viewWidth, viewHeight, stepValue);
                item.setSpriteMode(mode);
                item.loadResource(ctx, path);
                item.setEnabled(isEnabled);
                item.setTriggerEvent(event);
                sprites.add(item);
            }
        }

        if(item != null && obj.has("faceid")) {
            item.setFlags(obj.optInt("faceid"));
        }

        return item;
    }

    /**
     * Returns true unconditionally.
     */
    @Override
    public boolean isReady() {

        if(sprites != null) {
            for (int i = 0; i < sprites.size(); ++i) {
                EffectController sprite = sprites.get(i);
                boolean enabled = sprite.isEnabled();
            }
        }
        return true;
    }

    /**
     * Draws nothing itself; face drawing goes through renderFaceDeform and renderElement, which
     * callers invoke with explicit indices.
     */
    @Override
    public void draw(CGEFrameRenderer dstRenderer) {

    }

    /**
     * Sprites advance in the order they were loaded; after release sprites is null and this does
     * nothing.
     */
    @Override
    public void onUpdate(double timeDifference) {
        if(sprites != null) {
            for (int i = 0; i < sprites.size(); ++i) {
                EffectController sprite = sprites.get(i);
                sprite.update(timeDifference);
            }
        }
    }

    /**
     * sprites starts as an empty vector, so before release this holds even when nothing was
     * loaded, unless sprites is set to null elsewhere.
     */
    @Override
    public boolean isValid() {
        return sprites != null || elements != null || faceDeforms != null || faceDistortions != null;
    }

    /**
     * The base class is released first, then each drawer list is released and nulled, so the
     * render methods and onSetup skip them afterwards; the video player is closed last.
     */
    @Override
    public void release() {
        super.release();
        if(elements != null) {
            for (FaceReplaceDrawer element : elements) {
                element.release();
            }
            elements = null;
        }

        if (faceDeforms != null) {
            for (FaceDeformDrawer deform : faceDeforms) {
                deform.release();
            }
            faceDeforms.clear();
            faceDeforms = null;
        }

        if(faceDistortions != null) {
            for (FaceDistortion distortion : faceDistortions) {
                distortion.release();
            }
            faceDistortions.clear();
            faceDistortions = null;
        }

        if(sprites != null) {
            for (int i = 0; i < sprites.size(); ++i) {
                EffectController controller = sprites.get(i);
                controller.start();
            }

            sprites = null;
        }

        if(player != null) {
            player.close();
            player = null;
        }
    }
}
