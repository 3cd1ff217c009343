/*
 * Plays a frame-sequence sprite with optional music under explicit control. loadTextures builds a
 * paused ImageFilterSession, start and stop switch playback, and update advances the frames only
 * while playing. During update the music starts once the frame index reaches musicStartFrame and
 * is replayed up to musicLoopCount times. frameListener fires once per start when delayFrame is
 * reached, and completionListener fires when a non-looping run has finished. applyFace renders
 * only while playing, either at a tracked landmark scaled by eye distance or without moving the
 * sprite.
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

/**
 * 带音乐播放功能的序列帧合成器
 */

public class SpriteSticker
{

    public ImageFilterSession spriteSequence;
    protected VideoPlayer musicPlayer;

    Vector<Integer> textureIds; //序列贴图texture集合

    FloatPoint anchorOffset = new FloatPoint(0.0f, 0.0f);
    FloatPoint faceScale = new FloatPoint(0.0f, 0.0f);

    //flags
    boolean rotateWithRoll = false;
    int pointXIndex = -1, pointYIndex = -1;
    TrackingEffectBase.SpriteMode blendMode = TrackingEffectBase.SpriteMode.Sprite_Fullscreen;

    public int sequenceCount = -1;
    public int musicLoopCount = 0; //音乐播放次数
    private int musicPlayCount = 0; //音乐已经播放的次数
    public int musicStartFrame = 0; //音乐从第几帧开始播放
    /**
     * playing gates both update and applyFace. start sets it, and stop and release clear it.
     */
    boolean playing = false; //是否正在播放
    private boolean musicStarted = false; //音乐是否已经触发播放

    public interface FrameListener
    {
        void onDelay();
    }

    /**
     * update calls onComplete on every call in which the session reports finished, looping is off
     * and playing is still true, so it repeats until stop runs.
     */
    public interface CompletionListener
    {
        void onComplete();
    }

    public FrameListener frameListener;
    public CompletionListener completionListener;

    public double playbackSpeed = 25.0;
    private boolean blendApplied = false;

    /**
     * delayFrame drives frameListener only; musicStartFrame separately decides when the music
     * starts.
     */
    public int delayFrame;

    private int canvasWidth, canvasHeight;
    protected int width = 0;
    protected int height;
    private boolean loop = false;
    private boolean delayTriggered = false;
    /**
     * Set when the music starts with musicLoopCount 0 and read only by the debug log in stopMusic.
     */
    private long musicStartTime;

    public SpriteSticker(int canvasWidth, int canvasHeight)
    {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    public void loadMusic(Context context, String musicFile)
    {
        // The defaults are no looping and playbackCount -1.
        loadMusicWithOptions(context, musicFile, false, -1);
    }

    public void loadMusicWithOptions(Context context, String musicFile, boolean looping, int playbackCount)
    {

        if (musicFile == null || musicFile.length() == 0) {
            return;
        }

        // Any previous player is released before it is replaced. A failed load leaves musicPlayer
        // null, so update skips the music.
        if (musicPlayer != null)
        {
            musicPlayer.release();
        }
        musicPlayer = new VideoPlayer(context, looping, playbackCount);
        Uri uri = Uri.parse("file://" + musicFile);
        if (!musicPlayer.load(uri))
        {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    public void setPlaybackSpeed(double speed)
    {
        // Only NaN is rejected. The value is read only by loadTextures, so it must be set before
        // that call.
        if (Double.isNaN(speed))
        {
            return;
        }
        playbackSpeed = speed;
    }

    /**
     * The hotspot is applied only in loadTextures, so the anchor must be set before that call.
     */
    public void setAnchor(JSONArray params)
    {
        if (params != null)
        {
            anchorOffset.x = (float) params.optDouble(0);
            anchorOffset.y = (float) params.optDouble(1);
        }
    }

    public void setScale(JSONArray params)
    {
        if (params != null)
        {
            faceScale.x = (float) params.optDouble(0);
            faceScale.y = (float) params.optDouble(1);
        }
    }

    public void setRotateWithRoll(boolean rotateWithRoll)
    {
        this.rotateWithRoll = rotateWithRoll;
    }

    public void setPointIndices(int index)
    {
        // For example, index 3 takes x from facePoints[6] and y from facePoints[7].
        pointXIndex = index * 2;
        pointYIndex = index * 2 + 1;
    }

    public void loadTextures(String[] files)
    {

        if (files != null && files.length > 0)
        {
            textureIds = new Vector<>(files.length);
            LinkedList<String> sFiles = null; //超过3张图的保存文件路径

            int index = 0;
            for (String text : files)
            {
                //限制3个纹理id
                if (index < 3)
                {
                    // A file that fails to decode still counts toward the three and its
                    // loadTexture result is added; only a decoded bitmap sets the size.
                    Bitmap bmp = BitmapFactory.decodeFile(text);
                    int ID = TextureLoader.loadTexture(bmp);

                    if (width == 0 && bmp != null)
                    {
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

            // The session is created paused, so nothing advances or renders until start is called.
            spriteSequence = ImageFilterSession.create(width, height, false);
            spriteSequence.setTextures(textureIds);

            spriteSequence.setPendingFiles(sFiles);
            spriteSequence.setFrameRate(playbackSpeed, true);
            spriteSequence.setHotspot(anchorOffset.x, anchorOffset.y);
            spriteSequence.setRunning(false);
        }
    }

    public void setBlendMode(TrackingEffectBase.SpriteMode newBlendMode)
    {
        blendMode = newBlendMode;

        if (spriteSequence != null && canvasWidth != 0 && canvasHeight != 0)
        {
            // The mode is fitted to the session's own size, and blendApplied keeps setCanvasSize
            // from applying it again.
            TrackingEffectBase.applySpriteMode(spriteSequence, canvasWidth, canvasHeight, spriteSequence.getSize().width, spriteSequence.getSize().height, blendMode);
            blendApplied = true;
        }
    }

    public void setCanvasSize(int width, int height)
    {

        if (canvasWidth == 0)
        {
            canvasWidth = width;
            canvasHeight = height;
        }

        // The mode is applied once, using the first bitmap's size, and only after loadTextures has
        // created a session.
        if (!blendApplied && spriteSequence != null)
        {
            TrackingEffectBase.applySpriteMode(spriteSequence, canvasWidth, canvasHeight, this.width, this.height, blendMode);
            blendApplied = true;
        }
    }

    public void applyFace(CGEFaceTracker.FaceResult faceResult, float inputVideoScale)
    {
        if (!playing)
        {
            return;
        }

        if (pointXIndex != -1)
        {
            if (faceResult != null)
            {
                if (rotateWithRoll)
                {
                    spriteSequence.setRotation(faceResult.roll);
                }

                // For example, eyeDis 90 on a 180-wide frame with faceScale.x 2 gives a scale of
                // 1.0.
                float scaleX = faceResult.eyeDis / width * faceScale.x;
                float scaleY = faceResult.eyeDis / width * faceScale.y;
                spriteSequence.setScaling(scaleX, scaleY);
                spriteSequence.moveTo
                        (
                                faceResult.facePoints.get(pointXIndex) * inputVideoScale,
                                faceResult.facePoints.get(pointYIndex) * inputVideoScale
                        );
                spriteSequence.render();
            }
        } else
        {
            spriteSequence.render();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void startOnce() {
        start(false);
    }

    public void start(boolean loop)
    {
        playing = true;
        this.loop = loop;
        // Clearing delayTriggered lets frameListener fire again on this run. loadTextures must
        // already have created the session.
        delayTriggered = false;
        spriteSequence.setLoop(loop);
        spriteSequence.setRunning(true); //重新启动播放
        spriteSequence.restart();
    }

    public void stop()
    {
        // Music counters are reset here so the next start can play the music again.
        playing = false;
        loop = false;
        delayTriggered = false;
        musicPlayCount = 0;
        musicStarted = false;
        spriteSequence.setRunning(false); //停止播放
        stopMusic();
    }

    private void stopMusic()
    {
        if (musicPlayer != null && musicPlayer.isPlaying())
        {
            musicPlayer.stop();

            Logger.debug("wysaid", "music play time:" + (System.currentTimeMillis() - musicStartTime));
        }
    }

    public void update(double timeInSec)
    {
        if (!playing)
        {
            return;
        }

        /**@Note: 该block 控制修改音乐的播放逻辑
         *  musicLoopCount :音乐循环播放的次数
         *  musicPlayCount :已经开始播放的次数
         *  musicStarted: 音乐开始播放
         */
        {
            if (musicPlayer != null)
            {
                //音乐是从第几帧开始播放
                if (spriteSequence.getFrameIndex() >= musicStartFrame)
                {
                    // The check is >=, so once the index is reached the music stays armed for the
                    // rest of the run. With musicLoopCount 0 the track is replayed each time it
                    // stops; with 3 it plays three times, after which stopMusic runs on each
                    // update.
                    musicStarted = true;
                }

                //音乐已经开始播放
                if (musicStarted && !musicPlayer.isPlaying())
                {
                    if (musicLoopCount == 0)
                    {
                        musicPlayer.play();
                        musicStartTime = System.currentTimeMillis();
                    } else if (musicLoopCount > 0)
                    {
                        if (musicPlayCount >= musicLoopCount)
                        {
                            stopMusic();
                        } else
                        {
                            musicPlayCount += 1;
                            musicPlayer.play();
                        }
                    }
                }
            }
        }

        if (frameListener != null)
        {
            // This is logged on every update while a frame listener is set.
            Logger.info("wysaid", "mSpriteSequence.getFrameIndex() :" + spriteSequence.getFrameIndex() + ", delayFrameIndex:" + delayFrame);

            if (spriteSequence.getFrameIndex() >= delayFrame && !delayTriggered)
            {
                delayTriggered = true;
                frameListener.onDelay();
            }
        }

        // The frames advance only after the music and listener checks, so those checks see the
        // frame index from before this step.
        spriteSequence.update(timeInSec);

        //当前为序列帧循环一次,未循环播放
        if (spriteSequence.isFinished() && !loop)
        {
            if (completionListener != null) {
                completionListener.onComplete();
            }
        }
    }

    public void release()
    {
        playing = false;
        // After release the sticker is stopped and has no player; loadTextures and loadMusic must
        // run again before start.
        spriteSequence.release();
        if (musicPlayer != null)
        {
            musicPlayer.release();
            musicPlayer = null;
        }
    }
}
