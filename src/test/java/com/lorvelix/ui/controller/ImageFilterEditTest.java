package com.lorvelix.ui.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lorvelix.model.CameraFilterManager;
import com.lorvelix.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/** The editor's filters: the filter menu picks a preset for the image, and export saves the filtered picture. */
@RunWith(RobolectricTestRunner.class)
public class ImageFilterEditTest extends AppTestBase {

    @Test
    public void filterPickedInTheMenuIsAppliedAndExported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        File source = new File(activity.getCacheDir(), "photo.jpg");
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(source)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        ImageFilterController image = new ImageFilterController();
        root.addView(image.createView(activity));
        image.loadFilters();
        image.loadImage(source.getPath());

        StoryEditorController menu = new StoryEditorController();
        menu.selectListener = image;
        menu.loadFilters(2);
        menu.show(root);
        shadowOf(Looper.getMainLooper()).idle();
        menu.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(CameraFilterManager.getInstance().getPresetNames().get(1), image.getFilter());

        final AtomicReference<String> saved = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        image.exportImage(null, new FilterControl.FilterEventListener() {
            @Override
            public void onSelected(String path) {
                saved.set(path);
                done.countDown();
            }

            @Override
            public void onError(String errStr) {
                done.countDown();
            }
        }, null);
        awaitTrue(() -> done.getCount() == 0);
        assertNotNull(saved.get());
        byte[] jpeg = Files.readAllBytes(new File(saved.get()).toPath());
        assertEquals(60, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }

    @Test
    public void swipingForwardGoesThroughEveryPresetAndWraps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageFilterController image = new ImageFilterController();
        activity.setContentView(image.createView(activity));
        image.loadFilters();
        image.loadImage(photo("swipe"));

        List<String> presets = CameraFilterManager.getInstance().getPresetNames();
        for (int i = 0; i <= presets.size(); i++) {
            image.switchFilter(true);
            assertEquals(presets.get(i % presets.size()), image.getFilter());
        }
    }
}
