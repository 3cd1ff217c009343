package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.db.dao.UGCDraftDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** An edited picture kept for later lands in the drafts, and the camera's draft list reopens it; the edit panels give back the bars when closed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UgcEditTest extends ScreenTestBase {

    @Test
    public void keptPictureIsADraftTheDraftListShows() throws Exception {
        signIn("editor");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final String photo = photo("kept");
        Intent start = new Intent().putExtra("path", photo).putExtra("data_type", (byte) 0);
        NewUGCEditActivity edit = Robolectric.buildActivity(NewUGCEditActivity.class, start).setup().get();
        edit.findViewById(R.id.camera_btn_keep).performClick();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UGCDraftDAO.getDrafts().size() == 1;
            }
        });
        assertEquals(photo, UGCDraftDAO.getDrafts().get(0).path);

        // The camera's Drafts button opens the list; a tap on the draft goes back through the
        // camera, which opens the editor with it.
        NewUGCCameraActivity camera = Robolectric.buildActivity(NewUGCCameraActivity.class).setup().get();
        camera.findViewById(R.id.btn_draft).performClick();
        final UGCDraftActivity drafts = Robolectric.buildActivity(UGCDraftActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return drafts.drafts != null && drafts.drafts.size() == 1;
            }
        });
        assertEquals(photo, drafts.drafts.get(0).path);
        drafts.gridView.performItemClick(null, 1, 1);
        Intent reopened = awaitStarted(camera);
        assertEquals(NewUGCEditActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(photo, reopened.getStringExtra("path"));
    }

    /** A panel covers the send bar and the editing while it shows; closed, both come back, and the top bar after the story panel. */
    @Test
    public void closedPanelsGiveBackTheBarsAndTheEditing() throws Exception {
        signIn("editor");
        Intent start = new Intent().putExtra("path", photo("panels")).putExtra("data_type", (byte) 0);
        NewUGCEditActivity edit = Robolectric.buildActivity(NewUGCEditActivity.class, start).setup().get();
        edit.findViewById(R.id.btn_filter).performClick();
        assertEquals(View.GONE, edit.bottomContainer.getVisibility());
        assertFalse(edit.editView.isTouchEnable());
        edit.findViewById(R.id.fl_menu_container).performClick();
        assertEquals(View.VISIBLE, edit.bottomContainer.getVisibility());
        assertTrue(edit.editView.isTouchEnable());

        edit.findViewById(R.id.camera_btn_story).performClick();
        assertEquals(View.GONE, edit.actionBar.getVisibility());
        edit.onBackPressed();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, edit.actionBar.getVisibility());
        assertEquals(View.VISIBLE, edit.bottomContainer.getVisibility());
    }
}
