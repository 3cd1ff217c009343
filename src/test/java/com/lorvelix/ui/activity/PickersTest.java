package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.testing.TestMediaStore;
import com.lorvelix.utils.AlbumRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Photos are picked from the phone's albums for the camera; a photo of an album is cropped into an emoji. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest extends ScreenTestBase {

    @Test
    public void cameraAlbumButtonPicksSeveralPhotos() throws Exception {
        signIn("picker");
        TestMediaStore store = TestMediaStore.install();
        String old = store.addPhoto("Camera", "old", 40, 30, 1000);
        String mid = store.addPhoto("Camera", "mid", 40, 30, 2000);
        String newest = store.addPhoto("Shots", "new", 30, 40, 3000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent cameraStart = new Intent().putExtra("mode", 4);
        UGCCameraActivity camera = Robolectric.buildActivity(UGCCameraActivity.class, cameraStart).setup().get();
        camera.findViewById(R.id.icon_album).performClick();
        ShadowActivity.IntentForResult open = shadowOf(camera).getNextStartedActivityForResult();

        final PickerAlbumActivity picker = Robolectric.buildActivity(PickerAlbumActivity.class, open.intent).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.picker_images_gridview);
        awaitTrue(() -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        assertEquals("(2/9)", ((TextView) picker.findViewById(R.id.tv_picker_count)).getText().toString());
        picker.findViewById(R.id.btn_send).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList(newest, old), picked.getStringArrayListExtra("imgs"));

        shadowOf(camera).receiveResult(open.intent, Activity.RESULT_OK, picked);
        assertTrue(camera.isFinishing());
        assertEquals(Arrays.asList(newest, old), shadowOf(camera).getResultIntent().getStringArrayListExtra("imgs"));
    }

    @Test
    public void albumPhotoIsCroppedIntoAnEmoji() throws Exception {
        signIn("emoji");
        TestMediaStore store = TestMediaStore.install();
        store.addPhoto("Camera", "a", 40, 30, 1000);
        store.addPhoto("Camera", "b", 40, 30, 2000);
        String shot = store.addPhoto("Shots", "c", 400, 300, 3000);
        AlbumRepository.getInstance().getBucketList(true);
        final PickPotoForEmojiActivity picker = Robolectric.buildActivity(PickPotoForEmojiActivity.class).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.picker_images_gridview_avater);
        awaitTrue(() -> grid.getAdapter().getCount() == 3);

        // the back arrow switches albums
        picker.findViewById(R.id.actionbar_back).performClick();
        ShadowActivity.IntentForResult albums = shadowOf(picker).getNextStartedActivityForResult();
        ImageBucketChooseActivity chooser = Robolectric.buildActivity(ImageBucketChooseActivity.class, albums.intent).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.listview);
        // albums come newest first
        assertEquals("Shots", chooser.buckets.get(0).bucketName);
        list.performItemClick(null, 0, 0);
        assertEquals(16, shadowOf(chooser).getResultCode());
        shadowOf(picker).receiveResult(albums.intent, 16, shadowOf(chooser).getResultIntent());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Shots", ((TextView) picker.findViewById(R.id.actionbar_title)).getText().toString());

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.picker_photo_grid_item_img).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(shot, crop.intent.getStringExtra("PATH"));
        CropEmojiBgActivity cropper = Robolectric.buildActivity(CropEmojiBgActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.right_tv_btn).performClick();
        assertEquals(11011, shadowOf(cropper).getResultCode());
        shadowOf(picker).receiveResult(crop.intent, 11011, shadowOf(cropper).getResultIntent());

        assertEquals(1, shadowOf(picker).getResultCode());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shadowOf(picker).getResultIntent().getStringExtra("path"), size);
        assertEquals(200, size.outWidth);
        assertEquals(200, size.outHeight);
    }
}
