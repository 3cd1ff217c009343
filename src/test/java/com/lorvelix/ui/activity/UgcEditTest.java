package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.lorvelix.campus.R;
import com.lorvelix.db.dao.UGCDraftDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/** An edited picture kept for later lands in the drafts, and the camera's draft list reopens it. */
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
}
