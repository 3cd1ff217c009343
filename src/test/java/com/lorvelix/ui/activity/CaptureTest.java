package com.lorvelix.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorvelix.campus.R;
import com.lorvelix.testing.DeviceCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.wysaid.view.CameraRecordGLSurfaceView;

import java.io.File;
import java.util.Arrays;

/** The camera opened for a channel takes a picture and hands it to the editor with the channel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest extends ScreenTestBase {

    @Test
    public void pictureGoesToTheEditorWithTheChannel() throws Exception {
        signIn("shooter");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        NewUGCCameraActivity.launchWithChannel(feed, 0, true, "2");
        Intent open = shadowOf(feed).getNextStartedActivityForResult().intent;
        final NewUGCCameraActivity camera = Robolectric.buildActivity(NewUGCCameraActivity.class, open).setup().get();
        final CameraRecordGLSurfaceView preview = (CameraRecordGLSurfaceView) camera.findViewById(R.id.camera_view);
        awaitTrue(() -> preview.getCameraInstance() != null);
        byte[] frame = new byte[1280 * 720 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        shadowOf(DeviceCamera.opened()).invokePreviewCallback(frame);

        // Back from the drafts, the camera still hands its picture on.
        camera.findViewById(R.id.btn_draft).performClick();
        Robolectric.buildActivity(UGCDraftActivity.class, shadowOf(camera).getNextStartedActivityForResult().intent).setup().get().onBackPressed();
        camera.findViewById(R.id.camera_take_btn_front).performClick();
        awaitTrue(() -> shadowOf(camera).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult editor = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(NewUGCEditActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(0, editor.intent.getByteExtra("data_type", (byte) -1));
        assertTrue(new File(editor.intent.getStringExtra("path")).isFile());
        assertArrayEquals(new String[]{"2"}, editor.intent.getStringArrayExtra("default_channel"));
        assertTrue(editor.intent.getBooleanExtra("select_story", false));
    }
}
