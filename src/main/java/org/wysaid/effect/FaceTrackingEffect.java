/*
 * Runs per-frame face tracking for one TrackingEffectBase effect as a
 * CGEFaceTracker.TrackerProcessor. setupProc sizes a downscaled capture buffer of roughly 240x240
 * pixels' area. processTracking then draws the renderer's cache, reads the pixels back, and either
 * tracks them inline or hands them to a TrackingThread through cacheBuffer, guarded by cacheLock
 * and the frameCaptured flag. Results go into faceResults under resultLock, gain eye, nose, jaw,
 * roll and mouth-open values from computeFaceGeometry, and are pushed to the effect.
 * drawProcResults then draws eye sprites, the effect and a static face-mesh hint sprite that fades
 * out; release stops and joins the thread before freeing the buffers.
 */
package org.wysaid.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Vector;

import org.wysaid.texture.TextureInfo;
import org.wysaid.draw.PointDrawer;
import org.wysaid.geom.FrameRect;
import org.wysaid.library.R;
import org.wysaid.log.Logger;
import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.sprite.AnimationSprite;
import org.wysaid.sprite.SpriteCommon;
import org.wysaid.texture.TextureLoader;

import static android.opengl.GLES20.*;

public class FaceTrackingEffect implements CGEFaceTracker.TrackerProcessor
{

    /**
     * In handleFaceResults only FireEvent_MouthOpen and FireEvent_Any act; every other value falls
     * to the default branch and fires nothing there.
     */
    public static enum TriggerEvent
    {
        FireEvent_None,
        FireEvent_Any,
        FireEvent_MouthOpen,
        FireEvent_EyebrowRaise,
        FireEvent_MountClose,
        FireEvent_TotalNum
    }

    /**
     * Passed to every trackFace call, inline or threaded.
     */
    CGEFaceTracker.FaceOrientation orientation = CGEFaceTracker.FaceOrientation.Orientation_UP;


    /**
     * Called from updateFaceCount only when the count changes. In threaded mode this happens on
     * the tracking thread while resultLock is held.
     */
    public interface FaceCountListener
    {
        void onFaceCountChanged(int count);
    }

    TrackingEffectBase effect;
    CGEFrameRenderer renderer;
    /**
     * Last count reported to the listener; because it starts at 0, a first frame with no faces
     * produces no callback.
     */
    protected int faceCount = 0;
    protected FaceCountListener faceCountListener;

    CGEFaceTracker faceTracker;
    /**
     * Size of the downscaled frame that is read back and tracked; viewWidth and viewHeight keep
     * the full render size.
     */
    int cacheWidth, cacheHeight;
    int viewWidth, viewHeight;

    /**
     * Consecutive handleFaceResults calls with no result; reset to 0 whenever a face is seen.
     */
    int missedFrames = 0;
    /**
     * Factor that maps cache-space point coordinates to view space, never below 1 after setupProc.
     */
    float faceScale = 1.0f;
    /**
     * Mouth state from the previous handled result, so FireEvent_MouthOpen fires only on a
     * closed-to-open change.
     */
    boolean mouthWasOpen = false;
    /**
     * Written by glReadPixels on the GL thread; in threaded mode it is read by the tracking thread
     * under cacheLock.
     */
    ByteBuffer cacheBuffer;

    boolean useThread;
    boolean threadRunning;
    /**
     * Set by the GL thread after a readback and cleared by the tracking thread after copying, so
     * the GL thread does not overwrite a frame that has not been copied yet.
     */
    boolean frameCaptured;
    /**
     * The tracking thread's own copy of the frame, so the slow trackFace call runs without holding
     * cacheLock.
     */
    ByteBuffer threadBuffer;
    final Object cacheLock = new Object();
    final Object resultLock = new Object();
    CGEFaceTracker.FaceResult[] faceResults;

    Thread trackThread;

    /**
     * Polls for captured frames until threadRunning is cleared by release.
     */
    class TrackingThread implements Runnable
    {
        @Override
        public void run()
        {
            long time = 0, elapsedTime = 0, trackFaceCount = 0;

            while(threadRunning)
            {
                if(!frameCaptured)
                {
                    // Polls every 3 ms while the effect is ready and every 60 ms while it is not,
                    // because processTracking captures nothing until isReady is true.
                    long t = effect.isReady() ? 3 : 60;

                    try
                    {
                        Thread.sleep(t);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }


                // Copying under cacheLock and then clearing frameCaptured lets the GL thread
                // capture the next frame while this one is being tracked.
                if(frameCaptured && cacheBuffer != null)
                {
                    synchronized (cacheLock)
                    {
                        // rewind resets the position without touching the limit, and put then
                        // copies cacheBuffer from 0 to its limit; both buffers were allocated with
                        // the same cacheWidth*cacheHeight*4 capacity.
                        threadBuffer.rewind();
                        cacheBuffer.position(0);
                        threadBuffer.put(cacheBuffer);
                        frameCaptured = false;
                    }

                    // The row stride is 4 bytes per pixel; a 180x320 cache gives 720-byte rows.
                    float[] result = faceTracker.trackFace(threadBuffer.position(0), cacheWidth, cacheHeight, cacheWidth * 4, CGEFaceTracker.FaceDataFormat.Format_BGRA8888, orientation);

                    // Conversion, geometry and the face-count callback all run under resultLock,
                    // so the GL thread never sees a half-filled result array.
                    synchronized (resultLock)
                    {
                        faceResults = faceTracker.convertResult(result);
                        if(effect.faceEnabled) {
                            computeFaceGeometry(faceResults, faceScale);
                        }

                        if(faceCountListener != null){
                            updateFaceCount();
                        }

                    }

                    // Adds up the time between consecutive tracked frames and logs how many frames
                    // were tracked once a second has passed. For example, with 1030 ms accumulated
                    // it logs the count and keeps 30 ms for the next second.
                    if(time == 0)
                        time = System.currentTimeMillis();

                    long now = System.currentTimeMillis();

                    elapsedTime += now - time;

                    ++trackFaceCount;

                    if(elapsedTime >= 1000)
                    {
                        Logger.info("FaceTrack", String.format("人脸识别帧率: %d", trackFaceCount));
                        elapsedTime %= 1000;
                        trackFaceCount = 0;
                    }

                    time = now;
                }
            }
        }

    }

    public void setOrientation(CGEFaceTracker.FaceOrientation orientation)
    {
        this.orientation = orientation;
    }

    /**
     * A null result counts as 0 faces. The caller must check that faceCountListener is non-null,
     * because it is dereferenced here without a check.
     */
    protected void updateFaceCount(){

        int count = 0;
        if(faceResults == null){
            count = 0;
        }else{
            count = faceResults.length;
        }

        if(count != faceCount){
            faceCount = count;
            faceCountListener.onFaceCountChanged(faceCount);
        }

    }

    /**
     * The tracker belongs to the effect: effect.release frees it, which is why release only drops
     * this reference afterwards.
     */
    public void setEffect(TrackingEffectBase eff)
    {
        effect = eff;
        faceTracker = effect.getFaceTracker();
    }

    PointDrawer pointRenderer;

    /**
     * Reached only through the static factories. With drawPoints set it issues GL calls, so it
     * needs a current GL context, and it draws points in opaque yellow.
     */
    private FaceTrackingEffect(boolean drawPoints, boolean useThread)
    {
        if(drawPoints)
        {
            pointRenderer = PointDrawer.create();
            GLES20.glLineWidth(2.0f);
            pointRenderer.setColor(1.0f, 1.0f, 0.0f, 1.0f);
        }
        else
        {
            pointRenderer = null;
        }

        this.useThread = useThread;
    }


///*************************** Common Face Tracking Effect **************************

    /**
     * setViewSize,
     * effect creation,
     * etc.,
     * must be called after gl context created.
     * */

    public static boolean setupTrackingEffect(int faceWidth, int faceHeight, Context context)
    {
        SpriteCommon.initCanvas(faceWidth, faceHeight);

        TrackingEffectBase.setViewSize(faceWidth, faceHeight);

        // The hint sprite is static and shared by all instances; it is built only once, and only
        // when a Context is given.
        if(context != null && faceFilter == null)
        {
            Bitmap bmp = null;
            try
            {
                bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.facemesh);
            }
            catch (Error e)
            {
                Logger.error("FaceTrack", "setupTrackingEffect: " + e.getMessage());
            }

            int textureID = 0;
            if(bmp != null)
                textureID = TextureLoader.createTexture(bmp);

            // A texture ID of 0 means no texture was created, so no hint sprite is built.
            if(textureID == 0)
            {
                Logger.error("FaceTrack", "创建脸部提示失败!...");
            }
            else
            {
                faceFilter = AnimationSprite.create(new TextureInfo(textureID, bmp.getWidth(), bmp.getHeight(), true), false);


                // 14 frames cut from a 1912x2256 sheet of 478x564 cells: four columns over four
                // rows, with only two frames in the last row.
                Vector<FrameRect> vFaceMeshVec = new Vector<FrameRect>(14);

                vFaceMeshVec.add(new FrameRect(0, 0, 478, 564));
                vFaceMeshVec.add(new FrameRect(478, 0, 478, 564));
                vFaceMeshVec.add(new FrameRect(956, 0, 478, 564));
                vFaceMeshVec.add(new FrameRect(1434, 0, 478, 564));

                vFaceMeshVec.add(new FrameRect(0, 564, 478, 564));
                vFaceMeshVec.add(new FrameRect(478,    564,    478,    564));
                vFaceMeshVec.add(new FrameRect(956,    564,    478,    564));
                vFaceMeshVec.add(new FrameRect(1434,   564,    478,    564));

                vFaceMeshVec.add(new FrameRect(0,      1128,    478,   564));
                vFaceMeshVec.add(new FrameRect(478,    1128,    478,   564));
                vFaceMeshVec.add(new FrameRect(956,    1128,    478,   564));
                vFaceMeshVec.add(new FrameRect(1434,   1128,    478,   564));

                vFaceMeshVec.add(new FrameRect(0,      1692,    478,   564));
                vFaceMeshVec.add(new FrameRect(478,    1692,    478,   564));

                // normalize the frame rects to the texture size
                for(FrameRect region : vFaceMeshVec) {

                    // Converts pixels to texture-relative units; for example, the cell at (478,
                    // 564) becomes x 0.25, y 0.25, with width and height of 0.25.
                    region.x /= 1912f;
                    region.y /= 2256f;

                    region.width /= 1912f;
                    region.height /= 2256f;
                }



                faceFilter.setHotspot(0.0f, 0.95f);
                faceFilter.setFrames(vFaceMeshVec);

                // With 14 frames at a rate of 14 and no looping, the animation lasts about one
                // second, which matches drawFaceEffect starting the fade once fadeTime passes 1.0.
                faceFilter.setFrameRate(14.0, true);
                faceFilter.setLooping(false);

                // fadeTime 0 makes the next drawFaceEffect restart the animation at full alpha.
                drawFace = true;
                fadeTime = 0.0;
            }

        }

        // Returns true even when the hint sprite could not be built.
        return true;

    }

    /**
     * Frees the shared hint sprite for every instance; drawFace is cleared so drawProcResults
     * stops calling drawFaceEffect.
     */
    public static void releaseTrackingEffect()
    {
        if(faceFilter != null)
        {
            faceFilter.release();
            faceFilter = null;
            drawFace = false;
        }
    }

    /**
     * Does nothing until setupTrackingEffect has built the sprite; otherwise the next
     * drawFaceEffect replays it from the start.
     */
    public static void restartFadeIn()
    {
        if(faceFilter != null) {
            fadeTime = 0.0;
            drawFace = true;
        }
    }


//*********************************** static effect creations

    /**
     * createEffectWithOptions
     * @param useThread : whether to track in a separate thread; if useThread == false, it will track in the gl thread.
     * @param drawPoints : whether to draw the facial points.
     */
    public static FaceTrackingEffect createEffectWithOptions(Context context, String path, boolean useThread, boolean drawPoints)
    {
        // Accepts the loaded effect only if it is valid and owns a tracker; otherwise it releases
        // the loader and returns null.
        TrackingEffectBase loader = EffectLoader.loadEffect(context, path);
        if(loader != null && loader.isValid() && loader.getFaceTracker() != null)
        {
            FaceTrackingEffect ret = new FaceTrackingEffect(drawPoints, useThread);
            ret.setEffect(loader);
            return ret;
        }

        if(loader != null)
        {
            loader.release();
            Logger.error("FaceTrack", "Create Effect failed! Path: " + path);
        }
        return null;
    }

    public static FaceTrackingEffect createEffect(Context context, String path)
    {
        return createEffectWithOptions(context, path, true, false);
    }

    /**
     * Always tracks on a separate thread.
     */
    public static FaceTrackingEffect createEmptyEffect(boolean drawPoints)
    {
        FaceTrackFilter normLoader = new FaceTrackFilter();
        if(normLoader.isValid() && normLoader.getFaceTracker() != null)
        {
            FaceTrackingEffect eff = new FaceTrackingEffect(drawPoints, true);
            eff.setEffect(normLoader);
            return eff;
        }

        normLoader.release();
        Logger.error("FaceTrack", "Create empty effect failed!");

        return null;
    }

    /**
     * The thread is stopped and joined before the buffers and results are cleared, so the loop
     * never touches freed buffers. trackThread is set to null so that a later setupProc creates a
     * fresh thread.
     */
    public void release()
    {
        Logger.info("FaceTrack", "Tracking Effect Common Release...");
        threadRunning = false;
        frameCaptured = false;

        if(trackThread != null) {
            try {
                trackThread.join();
            }catch(Exception e) {
                e.printStackTrace();
            }
            trackThread = null;
        }

        // Clears the buffers under cacheLock; a processTracking already inside that lock then
        // finds cacheBuffer null and returns.
        synchronized (cacheLock)
        {
            if(threadBuffer != null) {
                threadBuffer.clear();
                threadBuffer = null;
            }

            if(cacheBuffer != null) {
                cacheBuffer.clear();
                cacheBuffer = null;
            }
        }



        synchronized (resultLock) {
            faceResults = null;
        }

        if(effect != null)
        {
            effect.release();
            effect = null;
        }

        if(eyeDrawer != null)
        {
            eyeDrawer.release();
            eyeDrawer = null;
        }

        renderer = null;
        faceTracker = null;
    }

    @Override
    public void setupProc(CGEFrameRenderer render, int width, int height)
    {
        renderer = render;

        // Scales the frame to roughly 240x240 pixels' area. For 720x1280, 921600/57600 = 16 and
        // sqrt gives 4, so the cache is 180x320; a 200x200 view gives a scale below 1, so it is
        // clamped to 1 and the full size is kept.
        faceScale = (float)Math.sqrt(width * height / (240.0f * 240.0f));

        if(faceScale < 1.0f) {
            cacheWidth = width;
            cacheHeight = height;
            faceScale = 1.0f;
        } else {
            cacheWidth = (int)(width / faceScale);
            cacheHeight = (int)(height / faceScale);
        }

        viewWidth = width;
        viewHeight = height;

        // RGBA readback uses 4 bytes per pixel.
        cacheBuffer = ByteBuffer.allocateDirect(cacheWidth * cacheHeight * 4).order(ByteOrder.nativeOrder());

        effect.setScale(faceScale);

        if(pointRenderer != null)
        {
            pointRenderer.setCanvasSize(cacheWidth, cacheHeight);
        }

        // If setupProc runs again before release, the existing thread object is kept, and starting
        // it a second time throws IllegalThreadStateException, which the catch below logs.
        if(useThread) {
            threadBuffer = ByteBuffer.allocateDirect(cacheWidth * cacheHeight * 4).order(ByteOrder.nativeOrder());

            if(trackThread == null)
                trackThread = new Thread(new TrackingThread());

            threadRunning = true;
            frameCaptured = false;

            try {
                trackThread.start();
            }catch(Exception e) {
                Logger.error("FaceTrack", "setupProc: Error =" + e.getMessage());
            } catch(Error e){
                Logger.error("FaceTrack", "setupProc: Error =" + e.getMessage());
            }
        }

        // Called last, after the scale has been set and the buffers exist.
        effect.onSetup();
    }

    /**
     * facePoints holds interleaved coordinates, x of point k at index 2k and y at 2k+1, in cache
     * space; each value is multiplied by scale to reach view space. For example, indices 208 and
     * 209 are point 104, and 32 and 33 are point 16.
     */
    public static void computeFaceGeometry(CGEFaceTracker.FaceResult[] faces, float scale)
    {
        if(faces == null)
            return;

        for(CGEFaceTracker.FaceResult result : faces)
        {
            result.leftEyeX = result.facePoints.get(208) * scale;
            result.leftEyeY = result.facePoints.get(209) * scale;

            result.rightEyeX = result.facePoints.get(210) * scale;
            result.rightEyeY = result.facePoints.get(211) * scale;

            result.eyeCenterX = result.facePoints.get(86) * scale;
            result.eyeCenterY = result.facePoints.get(87) * scale;

            result.noseX = result.facePoints.get(92) * scale;
            result.noseY = result.facePoints.get(93) * scale;

            result.jawX = result.facePoints.get(32) * scale;
            result.jawY = result.facePoints.get(33) * scale;

            float dx = result.rightEyeX - result.leftEyeX;
            float dy = result.rightEyeY - result.leftEyeY;

            result.eyeDis = (float) Math.sqrt(dx * dx + dy * dy);

            // asin only covers -π/2 to π/2, so the branches below extend roll to the full 0 to 2π.
            // With dx = -1 and dy = 0 the roll is π; with dx = 1 and dy = -1, asin gives -π/4,
            // which becomes 7π/4. Coincident eye points give 0/0, which is NaN.
            result.roll = (float) Math.asin(dy / result.eyeDis);

            if(dx < 0) {
                result.roll = (float) Math.PI - result.roll;
            } else if(dy < 0) {
                result.roll += Math.PI * 2.0;
            }

            {
                float mt0x = result.facePoints.get(196) * scale;
                float mt0y = result.facePoints.get(197) * scale;

                float mt1x = result.facePoints.get(204) * scale;
                float mt1y = result.facePoints.get(205) * scale;

                float eye_l0x = result.facePoints.get(192) * scale;
                float eye_l0y = result.facePoints.get(193) * scale;

                float eye_l1x = result.facePoints.get(200) * scale;
                float eye_l1y = result.facePoints.get(201) * scale;



                // The mouth centre is the midpoint of points 98 and 102.
                result.mouthX = (mt0x + mt1x) / 2.0f;
                result.mouthY = (mt0y + mt1y) / 2.0f;

                float md_x = mt0x - mt1x;
                float md_y = mt0y - mt1y;

                float d_eye_ext_0_1_x = eye_l0x - eye_l1x;
                float d_eye_ext_0_1_y = eye_l0y - eye_l1y;

                float mouthDistSq = (md_x * md_x + md_y * md_y);
                float eyeDistSq = (d_eye_ext_0_1_x * d_eye_ext_0_1_x + d_eye_ext_0_1_y * d_eye_ext_0_1_y);

                // Compares the squared distance between points 98 and 102 with the squared
                // distance between points 96 and 100. Both are scaled the same way, so the test
                // does not depend on scale. For example, a gap of 10 against 20 gives 100/400 =
                // 0.25, which is open; the threshold corresponds to a distance ratio of about
                // 0.469.
                result.isMouthOpen = mouthDistSq / eyeDistSq > 0.22f;

            }
        }
    }


    /**
     * Only the first face drives the effect's single face result and its triggers. On misses, the
     * face result is cleared exactly once, at the 25th consecutive miss, and not again until a
     * face resets the counter.
     */
    protected void handleFaceResults(CGEFrameRenderer render, CGEFaceTracker.FaceResult[] result)
    {
        if(result == null)
        {
            //丢失人脸的情况
            ++missedFrames;

            if(missedFrames == 25) {
                effect.setFaceResult((CGEFaceTracker.FaceResult) null);
                Logger.info("FaceTrack", "丢失人脸...");
            }
        }
        else
        {
            CGEFaceTracker.FaceResult firstResult = result[0];
            effect.setFaceResult(result[0]);

            missedFrames = 0;

            if(effect.needsFace())
            {
                switch (effect.getTriggerEvent())
                {
                    case FireEvent_MouthOpen:
                        // Fires only on the frame where the mouth goes from closed to open.
                        // FireEvent_Any, by contrast, fires on every call that has a face.
                        if(firstResult.isMouthOpen && !mouthWasOpen)
                            effect.onTrigger();
                        break;
                    case FireEvent_Any:
                        effect.onTrigger();
                        break;
                    default:
                        break;
                }
            }

            // Updated even when the effect does not need the face, so enabling needsFace later
            // does not produce a stale edge.
            mouthWasOpen = firstResult.isMouthOpen;
        }
    }

    /**
     * Static, so the fade state is shared by every instance together with faceFilter.
     */
    protected static boolean drawFace = false;
    protected static double fadeTime = 0.0;

    protected static AnimationSprite faceFilter;

    /**
     * faceResults is checked again inside resultLock because the tracking thread can replace it
     * between the two checks.
     */
    protected void drawFaceEffect(CGEFrameRenderer render, double deltaTime)
    {

        if(faceResults == null)
            return;

        synchronized(resultLock)
        {
            if(faceResults == null)
                return;

            if(fadeTime == 0.0)
            {
                faceFilter.restart();
                faceFilter.setAlpha(1.0f);
            }
            else
            {
                faceFilter.update(deltaTime);
            }

            glEnable(GL_BLEND);
            // Premultiplied-alpha blending.
            glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);

            glViewport(0, 0, viewWidth, viewHeight);
            render.bindImageFBO();


            for (CGEFaceTracker.FaceResult result : faceResults) {

                // The sprite scale grows with the distance between the eyes, and its height is 1.3
                // times its width; each face is rotated by its roll and placed at its jaw point.
                float r = result.eyeDis * 0.007949791f;
                faceFilter.setRotation(result.roll); //旋转

                faceFilter.setScaling(r, r * 1.3f);

                faceFilter.moveTo(result.jawX, result.jawY);

                faceFilter.render();
            }
        }
        glDisable(GL_BLEND);

        // Alpha stays at 1 until 1.0 s, then falls linearly, e.g. to 0.3 at 1.2 s, and drawing
        // stops after 1.5 s. The first drawProcResults passes deltaTime 0, so the restart branch
        // also runs on the following frame.
        if(fadeTime > 1.0)
        {
            if(fadeTime < 1.5)
                faceFilter.setAlpha((float) (1.5 - fadeTime));
            else
                drawFace = false;
        }

        fadeTime += deltaTime;
    }


    /**
     * Time in milliseconds of the previous drawProcResults; 0 means no frame has been drawn yet.
     */
    long lastFrameTime = 0;

    @Override
    public void clearData()
    {
        release();
    }

    @Override
    public void processTracking(CGEFrameRenderer render)
    {

        if(effect.isReady() && cacheBuffer != null)
        {
            glBindFramebuffer(GL_FRAMEBUFFER, 0);
            glViewport(0, 0, cacheWidth, cacheHeight);

            render.drawCache();

            if(useThread) {
                synchronized (cacheLock) {
                    // Checked again because release can clear the buffer between the outer check
                    // and taking the lock.
                    if (cacheBuffer == null)
                        return;

                    // If the thread has not yet copied the previous frame, this frame's readback
                    // is skipped and the older results are applied.
                    if (!frameCaptured) {
                        glReadPixels(0, 0, cacheWidth, cacheHeight, GL_RGBA, GL_UNSIGNED_BYTE, cacheBuffer.position(0));
                        frameCaptured = true;
                    }
                }

                synchronized (resultLock) {

                    if(effect.faceEnabled) {
                        handleFaceResults(render, faceResults);
                    }

                    if(pointRenderer != null && faceResults != null)
                    {
                        drawFacePoints(render, faceResults);
                    }

                    effect.setFaceResults(faceResults);
                }
            }
            else
            {
                // Both rewinds are needed: the readback and trackFace each read from position 0.
                glReadPixels(0, 0, cacheWidth, cacheHeight, GL_RGBA, GL_UNSIGNED_BYTE, cacheBuffer.rewind());
                float[] result = faceTracker.trackFace(cacheBuffer.rewind(), cacheWidth, cacheHeight, cacheWidth * 4, CGEFaceTracker.FaceDataFormat.Format_BGRA8888, orientation);
                faceResults = faceTracker.convertResult(result);


                if(effect.faceEnabled) {
                    computeFaceGeometry(faceResults, faceScale);
                    handleFaceResults(render, faceResults);
                }

                if(pointRenderer != null && faceResults != null)
                {
                    drawFacePoints(render, faceResults);
                }

                effect.setFaceResults(faceResults);


                if(faceCountListener != null){
                    updateFaceCount();
                }


            }
        }
        else
        {
            // Only a missing buffer is logged, meaning setupProc has not run or release has
            // already run; an effect that is not ready is skipped silently.
            if(cacheBuffer == null)
                Logger.error("FaceTrack", "Invalid Effect!");
        }
    }



    @Override
    public void drawProcResults()
    {
        long t = System.currentTimeMillis();
        if(lastFrameTime == 0)
            lastFrameTime = t;

        drawEyeSprites(renderer, faceResults);


        double deltaTime = (t - lastFrameTime) / 1000.0;

        lastFrameTime = t;

        if (effect.needsRedraw())
        {
            synchronized (resultLock)
            {
                effect.onUpdate(deltaTime);
                effect.draw(renderer);
            }
            glFinish();
        }

        if(drawFace && effect.faceEnabled)
            drawFaceEffect(renderer, deltaTime);
    }


    /**
     * Created and freed by setEyeSpriteEnabled; release also frees it.
     */
    FaceEnlargeEyeFilter eyeDrawer = null;

    public void setEyeSpriteEnabled(boolean enabled)
    {
        if(enabled)
        {
            if(eyeDrawer == null) {
                eyeDrawer = new FaceEnlargeEyeFilter();
            }
        }
        else if(eyeDrawer != null)
        {
            eyeDrawer.release();
            eyeDrawer = null;
        }
    }

    /**
     * Passes the position with fixed horizontal and vertical scale constants. It does nothing
     * while the eye sprite is disabled, so the position must be set again after enabling it.
     */
    public void setEyeSpritePosition(float x, float y)
    {

        float eyeScaleX = 0.0013888889f;
        float eyeScaleY = 0.00078125f;


        if(eyeDrawer != null)
        {

            eyeDrawer.setEyeArgs(
                    x, y,
                    eyeScaleX, eyeScaleY
            );
        }


    }

    /**
     * For each face, passes six points to the eye drawer: 104, 105, 9, 84, 23 and 90, scaled to
     * view space. It then renders that face.
     */
    protected void drawEyeSprites(CGEFrameRenderer render, CGEFaceTracker.FaceResult[] results)
    {
        if(render == null || results == null || results.length <= 0)
            return;

        if(eyeDrawer != null)
        {
            for (CGEFaceTracker.FaceResult result:results) {

                eyeDrawer.updateKeyPoints(
                        result.facePoints.get(208) * faceScale,
                        result.facePoints.get(209) * faceScale,
                        result.facePoints.get(210) * faceScale,
                        result.facePoints.get(211) * faceScale,

                        result.facePoints.get(18) * faceScale,
                        result.facePoints.get(19) * faceScale,
                        result.facePoints.get(168) * faceScale,
                        result.facePoints.get(169) * faceScale,


                        result.facePoints.get(46) * faceScale,
                        result.facePoints.get(47) * faceScale,

                        result.facePoints.get(180) * faceScale,
                        result.facePoints.get(181) * faceScale

                );

                eyeDrawer.renderWith(render);
            }
        }
    }

    /**
     * The vertex buffer is created on the first call. The first face sizes it with glBufferData,
     * and every later face overwrites it with glBufferSubData of the same size before drawing 106
     * points. A point set of 212 floats takes 848 bytes.
     */
    protected void drawFacePoints(CGEFrameRenderer render, CGEFaceTracker.FaceResult[] results)
    {
        if(pointRenderer == null)
            return;

        int flag = pointRenderer.getVertexBuffer();
        boolean shouldAlloc = false;

        // 第一次绘制,开辟vertexBuffer
        if(flag == 0)
        {
            shouldAlloc = true;
        }

        if(shouldAlloc)
        {
            int[] buffers = new int[1];
            glGenBuffers(1, buffers, 0);
            flag = buffers[0];
            if(flag == 0)
            {
                Logger.error("FaceTrack", "Can't generate vertex buffer!");
                return;
            }

            pointRenderer.setVertexBuffer(flag);
        }

        render.bindImageFBO();
        glViewport(0, 0, viewWidth, viewHeight);
        glBindBuffer(GL_ARRAY_BUFFER, flag);
        glEnableVertexAttribArray(0);
        glVertexAttribPointer(0, 2, GL_FLOAT, false, 0, 0);
        pointRenderer.getProgram().bind();

        for(CGEFaceTracker.FaceResult result : results)
        {
            if(shouldAlloc)
            {
                glBufferData(GL_ARRAY_BUFFER, result.facePoints.limit() * 4, result.facePoints.position(0), GL_DYNAMIC_DRAW);
                shouldAlloc = false;
            }
            else
            {
                glBufferSubData(GL_ARRAY_BUFFER, 0, result.facePoints.limit() * 4, result.facePoints.position(0));
            }

            glDrawArrays(GL_POINTS, 0, 106);
        }

        glFlush();

    }

    /**
     * Returns null once release has cleared the effect.
     */
    public List<TrackingEffectBase.EffectResource> getResourceList()
    {
        return effect != null ? effect.getResourceList() : null;
    }

    public void loadEffectResources(Context context, String name)
    {
        if(effect != null)
            effect.loadResource(context, name);
    }

}
