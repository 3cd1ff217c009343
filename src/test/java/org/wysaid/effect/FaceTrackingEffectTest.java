package org.wysaid.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.nativePort.CGEFrameRenderer;
import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraRecordGLSurfaceView;

/** Face effects of the camera: loaded from an effect folder and run on the camera's frames. */
@RunWith(RobolectricTestRunner.class)
public class FaceTrackingEffectTest {

    Activity activity;
    File dir;
    FaceTrackingEffect effect;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dir = Files.createTempDirectory("effect").toFile();
    }

    @After
    public void tearDown() {
        if (effect != null) {
            effect.release();
        }
    }

    /** Writes the effect folder: config.json with the frames as "image", and the frame PNGs. */
    String folder(String config, int frames) throws Exception {
        StringBuilder images = new StringBuilder();
        for (int i = 0; i < frames; i++) {
            Bitmap bmp = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.rgb(40 * i, 255 - 40 * i, 128));
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.append(i == 0 ? "" : ",").append('"').append(i).append(".png\"");
        }
        Files.write(new File(dir, "config.json").toPath(),
                config.replace("}", ",\"image\":[" + images + "]}").getBytes("UTF-8"));
        return dir.getPath();
    }

    @Test
    public void imageSequencePlaysOnTheCameraFramesLoadingLaterFramesFromTheirFiles() throws Exception {
        CameraRecordGLSurfaceView view = new CameraRecordGLSurfaceView(activity, null);
        view.presetRecordingSize(1280, 720);
        final CountDownLatch created = new CountDownLatch(1);
        view.setOnCreateCallback(new CameraGLSurfaceView.OnCreateCallback() {
            @Override
            public void onCreated(boolean success) {
                created.countDown();
            }
        });
        view.onResume();
        assertTrue(created.await(10, TimeUnit.SECONDS));
        FaceTrackingEffect.setupTrackingEffect(720, 1280, activity);

        effect = FaceTrackingEffect.createEffect(activity, folder("{\"func\":\"playImageSequence\",\"fps\":100,\"loop\":0}", 5));
        assertNotNull(effect);
        view.setTrackingProc(effect);
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 720, 1280);
        view.onDrawFrame(null);
        MultiImageEffect images = (MultiImageEffect) effect.effect;
        assertEquals(0, images.imageFilter.getFrameIndex());
        int first = images.imageFilter.getTextureInfo().textureID;
        assertTrue(images.imageFilter.isPlaying());

        Thread.sleep(120);
        view.onDrawFrame(null);
        // Five frames at 100 fps play once: the last one, read from its file when reached, stays.
        assertEquals(4, images.imageFilter.getFrameIndex());
        assertTrue(images.imageFilter.isFinished());
        int last = images.imageFilter.getTextureInfo().textureID;
        assertTrue("a texture made after the three loaded first", last >= first + 3);
        assertTrue("a finished sequence waits for a face to start again", images.needsFace());
    }

    /** A face of 106 points with the mouth open or closed; eyes 100 px apart, level. */
    static CGEFaceTracker.FaceResult face(boolean mouthOpen) {
        float[] p = new float[212];
        p[208] = 300; p[209] = 500; p[210] = 400; p[211] = 500;
        p[86] = 350; p[87] = 500; p[92] = 350; p[93] = 560; p[32] = 350; p[33] = 700;
        p[192] = 300; p[193] = 500; p[200] = 400; p[201] = 500;
        p[196] = 350; p[197] = 600; p[204] = 350; p[205] = mouthOpen ? 650 : 605;
        CGEFaceTracker.FaceResult face = new CGEFaceTracker.FaceResult();
        face.facePoints = FloatBuffer.wrap(p);
        return face;
    }

    @Test
    public void faceSpriteStartsWhenTheMouthOpensAndFollowsTheNose() throws Exception {
        FaceTrackingEffect.setupTrackingEffect(720, 1280, null);
        effect = FaceTrackingEffect.createEffect(activity,
                folder("{\"func\":\"playImageSequenceOnFace\",\"event\":\"mouthopen\",\"fps\":8,\"loop\":true,\"scaling\":2}", 2));
        assertNotNull(effect);
        FaceSprite sprite = (FaceSprite) effect.effect;
        CGEFaceTracker.FaceResult[] closed = {face(false)};
        CGEFaceTracker.FaceResult[] open = {face(true)};
        FaceTrackingEffect.computeFaceGeometry(closed, 1.0f);
        FaceTrackingEffect.computeFaceGeometry(open, 1.0f);
        assertFalse(closed[0].isMouthOpen);
        assertTrue(open[0].isMouthOpen);
        assertEquals(100f, open[0].eyeDis, 0.01f);

        effect.handleFaceResults(null, closed);
        assertTrue("a closed mouth doesn't start it", sprite.needsFace());
        effect.handleFaceResults(null, open);
        assertFalse(sprite.needsFace());

        // drawn at the nose of the face it keeps
        sprite.draw(new CGEFrameRenderer());
        assertSame(open[0], sprite.faceResult);
        assertEquals(350f, sprite.faceResult.noseX, 0.01f);
        assertEquals(560f, sprite.faceResult.noseY, 0.01f);

        // After 25 frames without a face the effect forgets the last one.
        for (int i = 0; i < 25; i++) {
            effect.handleFaceResults(null, null);
        }
        assertNull(sprite.faceResult);
    }

    @Test
    public void multiFaceSpriteWithAFaceIdButNoFaceIdCountIsSkippedOnAFace() throws Exception {
        FaceTrackingEffect.setupTrackingEffect(720, 1280, null);
        effect = FaceTrackingEffect.createEffect(activity, folder(
                "{\"func\":\"multi_face_elements\",\"element\":[{\"images\":[\"0.png\"],\"target\":46,\"faceid\":0}]}", 1));
        assertNotNull(effect);
        CGEFaceTracker.FaceResult[] faces = {face(false)};
        FaceTrackingEffect.computeFaceGeometry(faces, 1.0f);
        effect.effect.setFaceResults(faces);
        // No face index was shuffled, so the sprite has no face to go to and is skipped.
        effect.effect.draw(new CGEFrameRenderer());
    }
}
