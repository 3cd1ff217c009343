package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.lorvelix.campus.R;
import com.lorvelix.testing.TestMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The photo picker lists the device's pictures and returns the picked ones, up to its limit. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest extends ScreenTestBase {

    @Test
    public void listsTheGalleryAndReturnsThePickedPhotos() throws Exception {
        TestMediaStore store = TestMediaStore.install();
        final List<String> photos = Arrays.asList(store.addPhoto("Camera", "p1", 40, 30, 2000),
                store.addPhoto("Camera", "p2", 40, 30, 1000));
        Intent start = new Intent().putExtra("mode", 10).putExtra("maxSize", 1);
        final PickerAlbumActivity picker = Robolectric.buildActivity(PickerAlbumActivity.class, start).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.picker_images_gridview);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });

        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertEquals("最多允许1张", ShadowToast.getTextOfLatestToast());

        // the quality bar is a bar at the bottom of the picker and of its preview, not a cover
        int barHeight = Math.round(48 * picker.getResources().getDisplayMetrics().density);
        assertEquals(barHeight, picker.findViewById(R.id.quality_frag).getHeight());
        picker.findViewById(R.id.right_tv_btn).performClick();
        ImageZoomActivity preview = Robolectric.buildActivity(ImageZoomActivity.class,
                shadowOf(picker).getNextStartedActivityForResult().intent).setup().get();
        View bar = preview.findViewById(R.id.quality_frag);
        assertEquals(barHeight, bar.getHeight());
        assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());

        picker.findViewById(R.id.btn_send).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(photos.subList(0, 1), shadowOf(picker).getResultIntent().getStringArrayListExtra("imgs"));
    }
}
