/*
 * Plays a sequence of image frames as a sprite, optionally with a music track that starts at a
 * given frame and repeats a set number of times. loadTextures builds the ImageFilterSession.
 * setSpriteMode or setViewSize fits it to the canvas. update advances the frames and drives the
 * music, and applyFaceResult positions and renders the sprite. With the mouth-open trigger the
 * sequence starts paused and an open mouth calls release to restart it. stopTrigger halts the
 * frames and the music when the mouth reaches the chosen state.
 */
package org.wysaid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.util.LinkedList;
import java.util.Vector;

import org.json.JSONArray;
import org.wysaid.geometry.FloatPoint;
import org.wysaid.log.Logger;
import org.wysaid.video.VideoPlayer;
import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.sprite.ImageFilterSession;
import org.wysaid.texture.TextureLoader;

public class SequenceSticker implements EffectController
{

    public ImageFilterSession spriteSequence;
    protected VideoPlayer musicPlayer;

    Vector<Integer> textureIds; //序列贴图texture集合
    FaceTrackingEffect.TriggerEvent trigger;
    /**
     * isTriggered checks this on every frame; values other than MountClose and MouthOpen never
     * stop playback.
     */
    public FaceTrackingEffect.TriggerEvent stopTrigger;

    FloatPoint anchorOffset = new FloatPoint(0.0f, 0.0f);
    FloatPoint faceScale = new FloatPoint(0.0f, 0.0f);

    //flags
    boolean rotateWithRoll = false;  //false: 不旋转
    int pointXIndex = -1, pointYIndex = -1;
    TrackingEffectBase.SpriteMode blendMode = TrackingEffectBase.SpriteMode.Sprite_Fullscreen;
    
    
    /**
     * In loadTextures, 0 turns looping off, -1 leaves the session's setting untouched, and any
     * other value turns it on. release restarts a finished sequence using the same three cases.
     */
    public int loopCount = -1; //序列帧的循环播放次数
    /**
     * 0 replays the track whenever it stops while the frames run. A positive value caps the number
     * of plays. A negative value never starts the track.
     */
    public int musicLoopCount = 0; // 音乐循环的次数
    private int musicPlayedCount = 0; //已经播放的次数
    public int delayFrame = 0; //序列帧在第几个index触发音乐
    private boolean musicStarted = false; //音乐是否开始播放
    private int customValue = -1;

    /**
     * This is the frame rate handed to setFrameRate. It is read only in loadTextures, so a change
     * made afterwards does not reach an existing session.
     */
    public double playbackSpeed = 25.0;
    private boolean blendApplied = false;

    private int canvasWidth, canvasHeight;
    /**
     * The size of the first decoded bitmap; it serves as the session size and as the divisor for
     * the eye-distance scale.
     */
    protected int width = 0;
    protected int height;

    public SequenceSticker(int canvasWidth, int canvasHeight)
    {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    public void loadMusic(Context context, String musicFile, boolean looping, int playbackCount)
    {
        if (musicFile == null || musicFile.length() == 0) {
            return;
        }

        // The looping flag and playbackCount go to the player. A failed load leaves musicPlayer
        // null, and update then skips all music handling.
        musicPlayer = new VideoPlayer(context, looping, playbackCount);
        Uri uri = Uri.parse("file://" + musicFile);
        if (!musicPlayer.load(uri))
        {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    @Override
    public void setTriggerEvent(FaceTrackingEffect.TriggerEvent event)
    {
        trigger = event;
    }

    @Override
    public FaceTrackingEffect.TriggerEvent getTriggerEvent(){ return trigger;}

    public void setPlaybackSpeed(double speed)
    {
        // Only NaN is rejected; zero or negative speeds are stored as given.
        if (Double.isNaN(speed))
        {
            return;
        }
        playbackSpeed = speed;
    }

    @Override
    public void parseConfig(JSONArray args)
    {
        if (args != null)
        {
            anchorOffset.x = (float) args.optDouble(0);
            anchorOffset.y = (float) args.optDouble(1);
        }
    }

    @Override
    public void parseResources(JSONArray args)
    {
        if (args != null)
        {
            faceScale.x = (float) args.optDouble(0);
            faceScale.y = (float) args.optDouble(1);
        }
    }

    @Override
    public void loadResource(Context context, String filename)
    {
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        rotateWithRoll = enabled;
    }

    @Override
    public boolean isEnabled(){ return false; }

    @Override
    public void setFaceCount(int index)
    {
        pointXIndex = index * 2;
        pointYIndex = index * 2 + 1;
    }

    @Override
    public void start(){
        // spriteSequence must already exist here. Its native resources are released but the
        // reference is kept. The music player is dropped, so loadMusic must run again for sound.
        spriteSequence.release();
        //每次释放内存后，将音乐资源一并释放
        if (musicPlayer != null)
        {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    public void loadTextures(String[] files, Vector<Integer> pTextureIDVector)
    {

        if (files != null && files.length > 0)
        {
            // Only the first three files that decode become textures. A file that fails to decode
            // is skipped without counting. Every file after the third goes to the pending list for
            // the session; for example, five readable files give 3 textures and 2 pending paths.
            textureIds = new Vector<>(files.length);
            LinkedList<String> sFiles = null; //超过3张图的保存文件路径

            int index = 0;
            for (String text : files)
            {
                //限制3个纹理id
                if (index < 3)
                {
                    Bitmap bmp = BitmapFactory.decodeFile(text);
                    if (bmp == null)
                    {
                        continue;
                    }
                    int ID = TextureLoader.loadTexture(bmp);

                    if (width == 0)
                    {
                        // Only the first decoded bitmap sets the size, and only while width is
                        // still 0, so a later loadTextures call keeps the earlier size.
                        width = bmp.getWidth();
                        height = bmp.getHeight();
                    }

                    textureIds.add(ID);
                    index++;
                } else
                { //超过3张图, 保存到另一个集合中

                    if (sFiles == null)
                    {
                        sFiles = new LinkedList<>();
                    }

                    sFiles.add(text);
                }
            }

            if (spriteSequence != null)
            {
                spriteSequence.release();
            }
            // The trigger is checked here, so setTriggerEvent must come before loadTextures for a
            // mouth-open session to start paused and non-looping.
            spriteSequence = ImageFilterSession.create(width, height, false);
            if (trigger == FaceTrackingEffect.TriggerEvent.FireEvent_MouthOpen)
            {
                spriteSequence.setLoop(false);
                spriteSequence.setRunning(false);
            }
            spriteSequence.setTextures(textureIds);

            // sFiles is null when three or fewer files were given.
            spriteSequence.setPendingFiles(sFiles);
            spriteSequence.setFrameRate(playbackSpeed, true);
            spriteSequence.setHotspot(anchorOffset.x, anchorOffset.y);

            //复用外部传入的纹理id
            if (pTextureIDVector != null)
            {
                // Texture ids supplied by the caller are passed to the session after its own
                // textures have been set.
                spriteSequence.setSharedTextures(pTextureIDVector);
            }

            // A loopCount other than 0 or -1 turns looping back on, even for a mouth-open session.
            if (loopCount == 0)
            {
                spriteSequence.setLoop(false);
            } else if (loopCount != -1)
            {
                spriteSequence.setLoop(true);
            }
        }
    }

    @Override
    public void setSpriteMode(TrackingEffectBase.SpriteMode mode){
        blendMode = mode;

        if (spriteSequence != null && canvasWidth != 0 && canvasHeight != 0)
        {
            // The mode is fitted to the session's own size, and blendApplied keeps setViewSize
            // from applying it a second time.
            TrackingEffectBase.applySpriteMode(spriteSequence, canvasWidth, canvasHeight, spriteSequence.getSize().width, spriteSequence.getSize().height, blendMode);
            blendApplied = true;
        }
    }

    @Override
    public void setViewSize(int width, int height){

        if (canvasWidth == 0)
        {
            canvasWidth = width;
            canvasHeight = height;
        }

        // Without an earlier setSpriteMode, the mode is applied once here using the first bitmap's
        // size.
        if (!blendApplied)
        {
            TrackingEffectBase.applySpriteMode(spriteSequence, canvasWidth, canvasHeight, this.width, this.height, blendMode);
            blendApplied = true;
        }
    }

    @Override
    public void applyFaceResult(CGEFaceTracker.FaceResult faceResult, float inputVideoScale)
    {

        // For the mouth-open trigger, an open mouth calls release, which restarts a finished
        // sequence. A finished sequence with a closed mouth stops the music and draws nothing, and
        // a paused sequence draws nothing.
        if (trigger == FaceTrackingEffect.TriggerEvent.FireEvent_MouthOpen)
        {
            if (faceResult != null && faceResult.isMouthOpen)
            {
                release();
            } else if (spriteSequence.isFinished()) { //序列帧播放完毕
                //将音乐播放结束
                stopMusic();
                return;
            }

            if (!spriteSequence.isRunning()) {
                return; //序列帧未在播放
            }
        }

        // The stop condition is checked before drawing, so the frame on which it fires is not
        // rendered.
        if (isTriggered(faceResult))
        {
            stopAndReset();
        } else if (pointXIndex != -1)
        {
            if (faceResult != null)
            {
                if (rotateWithRoll)
                {
                    spriteSequence.setRotation(faceResult.roll);
                }

                // For example, eyeDis 90, width 180 and faceScale.x 1.5 give 0.75.
                float scaleX = faceResult.eyeDis / width * faceScale.x;
                float scaleY = faceResult.eyeDis / width * faceScale.y;

                spriteSequence.setScaling(scaleX, scaleY);
                spriteSequence.moveTo(faceResult.facePoints.get(pointXIndex) * inputVideoScale, faceResult.facePoints.get(pointYIndex) * inputVideoScale);
                spriteSequence.render();
            }
        } else
        {
            spriteSequence.render();
        }
    }

    private void stopAndReset()
    {

        //关闭序列帧播放
        spriteSequence.setRunning(false);
        //停止音乐
        stopMusic();
    }

    /**
     * MountClose fires on a detected closed mouth and MouthOpen on an open one; a frame with no
     * face result never fires.
     */
    private boolean isTriggered(CGEFaceTracker.FaceResult faceResult)
    {

        boolean ret = false;

        if (stopTrigger == FaceTrackingEffect.TriggerEvent.FireEvent_MountClose)
        {
            if (faceResult != null && !faceResult.isMouthOpen)
            {
                ret = true;
            }
        } else if (stopTrigger == FaceTrackingEffect.TriggerEvent.FireEvent_MouthOpen)
        {
            if (faceResult != null && faceResult.isMouthOpen)
            {
                ret = true;
            }
        }

        return ret;
    }

    private void stopMusic()
    {
        // The play counter is reset only when the track was actually playing. musicStarted is
        // always cleared, so the music waits for delayFrame again.
        if (musicPlayer != null && musicPlayer.isPlaying())
        {
            musicPlayer.stop();
            musicPlayedCount = 0; //把播放计数设置为0
        }
        musicStarted = false;
    }

    public boolean hasFinished()
    {
        return (!spriteSequence.isRunning());
    }

    @Override
    public void update(double timeInSec){

        //序列帧是否正在播放
        if (spriteSequence.isRunning())
        {
            if (musicPlayer != null)
            {
                //音乐是从第几帧开始播放
                if (spriteSequence.getFrameIndex() == delayFrame)
                {
                    // The comparison is an equality, so the music is armed only if update sees
                    // frame index delayFrame exactly.
                    musicStarted = true;
                }

                //音乐已经开始播放
                if (musicStarted && !musicPlayer.isPlaying())
                {
                    // With musicLoopCount 2 the track plays when the count goes from 0 to 1 and
                    // from 1 to 2. After that, stopMusic clears musicStarted, and the count stays
                    // at 2.
                    if (musicLoopCount == 0)
                    {
                        musicPlayer.play();
                    } else if (musicLoopCount > 0)
                    {

                        //循环次数超过约定次数后，将音乐播放停止
                        if (musicPlayedCount >= musicLoopCount)
                        {
                            stopMusic();
                        }
                        //继续播放
                        else
                        {
                            Logger.info("wysaid", "\u64ad\u653e\u6b21\u6570\u4e3a:" + musicPlayedCount + "\uff0c\u603b\u6b21\u6570\u4e3a:" + musicLoopCount);
                            musicPlayedCount += 1;
                            musicPlayer.play();
                        }
                    }
                }
            }
        }
        // The session is advanced on every call, whether or not it is running.
        spriteSequence.update(timeInSec);
    }

    @Override
    public void release()
    {
        // Only a sequence that is not running is touched; a running one is left alone, and nothing
        // is freed here.
        if (hasFinished())
        {
            if (loopCount == 0)
            { //不循环播放
                Logger.info("wysaid", "\u5e8f\u5217\u5e27\u4e0d\u5faa\u73af");
            } else if (loopCount == -1)
            {
                Logger.info("wysaid", "\u5e8f\u5217\u5e27\u6267\u884c\u4e00\u6b21");
                spriteSequence.setLoop(false);
                spriteSequence.setRunning(true);
                spriteSequence.restart();
                // Only this branch clears the music play count.
                musicPlayedCount = 0; //将播放次数清零
            } else
            {
                Logger.info("wysaid", "\u5e8f\u5217\u5e27\u65e0\u9650\u5faa\u73af");
                spriteSequence.setLoop(true);
                spriteSequence.setRunning(true);
                spriteSequence.restart();
            }
        }
    }

    @Override
    public void setFlags(int flags)
    {
        customValue = flags;
    }

    @Override
    public int getFaceCount()
    {
        return customValue;
    }
}
