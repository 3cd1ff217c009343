/*
 * Places a video-textured sprite either on a tracked face point or, when no point is set, where
 * the session puts it. loadResource creates the flipped FrameDrawer and a player for a file path.
 * setViewSize builds the session from the player's texture once the video size is known. On each
 * frame applyFaceResult pulls the current video frame, scales the sprite by eye distance, moves it
 * to the chosen landmark and renders it. start tears down both the player and the session, so
 * loadResource and then setViewSize must run again before anything draws.
 */
package org.wysaid.effect;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.wysaid.geometry.FloatPoint;
import org.wysaid.video.VideoPlayer;
import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.render.FrameDrawer;
import org.wysaid.texture.TextureInfo;
import org.wysaid.sprite.FaceFilterSession;

/**
 * Plays a video through a VideoPlayer (musicPlayer). The FaceFilterSession drawing it is created
 * once the video reports a size.
 */
public class ImageSticker implements EffectController
{

    FaceFilterSession spriteSequence;
    private VideoPlayer musicPlayer;

    private FrameDrawer faceImage;

    FaceTrackingEffect.TriggerEvent trigger;

    /**
     * anchorOffset becomes the sprite hotspot (from parseConfig). faceScale multiplies the
     * eye-distance scale (from parseResources).
     */
    FloatPoint anchorOffset = new FloatPoint(0.0f, 0.0f);
    FloatPoint faceScale = new FloatPoint(0.0f, 0.0f);

    boolean rotateWithRoll = false;  //false: 不旋转
    /**
     * These are indices into the flat facePoints list; -1 means no point was chosen, and
     * applyFaceResult then renders without moving or scaling the sprite.
     */
    int pointXIndex = -1, pointYIndex = -1;

    private float imageScale = 1.0f;
    protected int textureWidth = 0, textureHeight= 0;

    TrackingEffectBase.SpriteMode blendMode = TrackingEffectBase.SpriteMode.Sprite_Fullscreen;

    private int canvasWidth, canvasHeight;
    private boolean blendApplied = false;
    private int customValue = -1;

    public ImageSticker(int canvasWidth, int canvasHeight, float pScale)
    {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;

        // A zero scale is ignored, so the drawer and session keep the default factor of 1.
        if (pScale != 0.0f)
        {
            imageScale = pScale;
        }
    }

    @Override
    public void setTriggerEvent(FaceTrackingEffect.TriggerEvent event)
    {
        trigger = event;
    }

    @Override
    public FaceTrackingEffect.TriggerEvent getTriggerEvent(){ return trigger;}

    @Override
    public void parseConfig(JSONArray args)
    {
        if (args != null)
        {
            // optDouble yields NaN for a missing entry, so a short array leaves NaN in the offset.
            anchorOffset.x = (float) args.optDouble(0);
            anchorOffset.y = (float) args.optDouble(1);
        }

        // The hotspot is pushed again when the session already exists, because setViewSize applies
        // it only when it creates the session.
        if (spriteSequence != null) {
            spriteSequence.setHotspot(anchorOffset.x, anchorOffset.y);
        }
    }

    @Override
    public void parseResources(JSONArray args)
    {
        if (args  != null)
        {
            faceScale.x = (float) args.optDouble(0);
            faceScale.y = (float) args.optDouble(1);
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        rotateWithRoll = enabled;
    }

    @Override
    public boolean isEnabled()
    {
        // Calling isEnabled has a side effect: for the Any or None trigger it starts a loaded
        // video that is not playing. It always returns false.
        if (trigger == FaceTrackingEffect.TriggerEvent.FireEvent_Any || trigger == FaceTrackingEffect.TriggerEvent.FireEvent_None)
        {
            if (musicPlayer != null && !musicPlayer.isPlaying())
            {
                musicPlayer.play();
            }
        }
        return false;
    }

    @Override
    public void setFaceCount(int index)
    {
        // For example, index 3 takes x from facePoints[6] and y from facePoints[7].
        pointXIndex = index * 2;
        pointYIndex = index * 2 + 1;
    }

    @Override
    public void loadResource(Context context, String filename)
    {
        if (filename == null || filename.length() == 0) {
            return;
        }

        // The drawer is reused across calls, but each call creates a new VideoPlayer.
        if (faceImage == null) {
            faceImage = FrameDrawer.create(true);
        }

        //把人脸图进行上下翻转
        if (faceImage != null) {
            faceImage.setFlipScale(1.0f, -1.0f);
            faceImage.setScale(imageScale);
        }

        // The previous player is released before it is replaced, while the drawer is kept and
        // rescaled.
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        musicPlayer = new VideoPlayer(context);
        Uri uri = Uri.parse("file://" + filename);
        // When the load fails, musicPlayer stays null, so setViewSize returns early and
        // applyFaceResult never renders.
        if (!musicPlayer.load(uri))
        {
            musicPlayer.release();
            musicPlayer = null;
        } else {
            musicPlayer.setFrameDrawer(faceImage);
        }
    }

    @Override
    public void start(){
        //每次释放内存后，将音乐资源一并释放
        if (musicPlayer != null)
        {
            musicPlayer.release();
            musicPlayer = null;
        }

        if (spriteSequence != null) {
            spriteSequence.release();
            spriteSequence = null;
        }
        // Clearing blendApplied lets the next session that setViewSize creates receive the sprite
        // mode again.
        blendApplied = false;
    }

    @Override
    public void setSpriteMode(TrackingEffectBase.SpriteMode mode){
        blendMode = mode;

        // The mode is stored for setViewSize, which applies it when it creates the session and
        // blendApplied is still false. This method only sets the flag.
        if (spriteSequence != null && canvasWidth != 0 && canvasHeight != 0)
        {
            blendApplied = true;
        }
    }

    @Override
    public void setViewSize(int width, int height){
        // A canvas size given to the constructor takes precedence; the view size is used only
        // while the canvas width is 0.
        if (canvasWidth == 0)
        {
            canvasWidth = width;
            canvasHeight = height;
        }

        // The session is created only once; later calls return here until start clears it. Without
        // a player there is nothing to wrap.
        if (spriteSequence != null || musicPlayer == null) {
            return;
        }

        int videoWidth = musicPlayer.getWidth();
        int videoHeight = musicPlayer.getHeight();
        // A zero size means the video has not reported its dimensions yet, so the creation is
        // retried on a later call.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        int textureID = musicPlayer.getTextureId();
        spriteSequence = FaceFilterSession.create(new TextureInfo(textureID, videoWidth, videoHeight), true);
        spriteSequence.setScale(imageScale);
        textureWidth = videoWidth;
        textureHeight = videoHeight;

        spriteSequence.setHotspot(anchorOffset.x, anchorOffset.y);
        musicPlayer.setSprite(spriteSequence);

        if (!blendApplied) {
            TrackingEffectBase.applySpriteMode(spriteSequence, canvasWidth, canvasHeight, textureWidth, textureHeight, blendMode);
            blendApplied = true;
        }
    }

    @Override
    public void applyFaceResult(CGEFaceTracker.FaceResult faceResult, float inputVideoScale)
    {

        // With the mouth-open trigger nothing is drawn until the video plays, and release is what
        // starts it.
        if (trigger == FaceTrackingEffect.TriggerEvent.FireEvent_MouthOpen)
        {
            if (musicPlayer == null || !musicPlayer.isPlaying()) {
                return;
            }
        }

        if (spriteSequence == null) return;

        // The current video frame is pulled into the texture before the sprite is positioned and
        // rendered.
        musicPlayer.updateFrame();

        if (pointXIndex != -1) {
            // With a landmark chosen and no face result, nothing is rendered for this frame.
            if (faceResult != null) {
                if (rotateWithRoll) {
                    spriteSequence.setRotation(faceResult.roll);
                }

                // The scale is eye distance divided by texture width, times faceScale; for
                // example, eyeDis 120 on a 240-wide video with faceScale.x 2 gives 1.0.
                float scaleX = faceResult.eyeDis / textureWidth * faceScale.x;
                float scaleY = faceResult.eyeDis / textureWidth * faceScale.y;
                spriteSequence.setScaling(scaleX, scaleY);
                // Landmark coordinates are multiplied by inputVideoScale before the move.
                spriteSequence.moveTo(faceResult.facePoints.get(pointXIndex) * inputVideoScale, faceResult.facePoints.get(pointYIndex) * inputVideoScale);
                spriteSequence.render();
            }
        } else {
            spriteSequence.render();
        }
    }

    @Override
    public void update(double timeInSec){
    }

    /**
     * True while the mouth-open trigger is waiting with a loaded video that is not yet playing.
     */
    public boolean isMouthWaiting() {
        return (trigger == FaceTrackingEffect.TriggerEvent.FireEvent_MouthOpen && musicPlayer != null && !musicPlayer.isPlaying());
    }

    @Override
    public void release()
    {
        // release frees nothing. For the mouth-open trigger it starts the waiting video, which
        // lets applyFaceResult begin drawing.
        if (isMouthWaiting()) {
            musicPlayer.play();
        }
    }

    @Override
    public void setFlags(int flags)
    {
        // setFlags and getFaceCount share customValue, which is -1 until it is set.
        customValue = flags;
    }

    @Override
    public int getFaceCount()
    {
        return customValue;
    }
}
