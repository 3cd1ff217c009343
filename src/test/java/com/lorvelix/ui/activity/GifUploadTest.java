package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorvelix.campus.R;
import com.lorvelix.testing.TestMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import standin.data.Files;
import standin.data.Gifs;

/** A GIF of the phone is shown and uploaded with the themes the user gives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifUploadTest extends ScreenTestBase {

    @Test
    public void phoneGifIsUploadedWithItsThemes() throws Exception {
        signIn("gifter");
        TestMediaStore store = TestMediaStore.install();
        store.addGif("Download", "older", 1);
        String newest = store.addGif("Download", "newest", 2);
        GifUploadActivity pick = Robolectric.buildActivity(GifUploadActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) pick.findViewById(R.id.gif_grid);
        assertEquals(2, pick.gifPaths.size());
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(pick).getNextStartedActivity();
        assertEquals(newest, open.getStringExtra("path"));

        final GifAddLabelActivity label = Robolectric.buildActivity(GifAddLabelActivity.class, open).setup().get();
        final String theme = "cats" + System.nanoTime();
        // the preview draws the GIF's (black) pixel
        Bitmap shown = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        label.gifImageView.getDrawable().setBounds(0, 0, 4, 4);
        label.gifImageView.getDrawable().draw(new Canvas(shown));
        assertEquals(Color.BLACK, shown.getPixel(2, 2));
        ((EditText) label.findViewById(R.id.editText)).setText(theme);
        label.findViewById(R.id.add).performClick();
        assertEquals(1, label.addedThemes.size());
        label.findViewById(R.id.right_btn).performClick();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploaded(theme) != null;
            }
        });
        JsonObject gif = uploaded(theme);
        assertEquals(label.uploadId, gif.get("url").getAsString());
        assertTrue(Files.get(label.uploadId) != null);
    }

    static JsonObject uploaded(String theme) {
        for (JsonObject gif : Gifs.all()) {
            if (gif.toString().contains(theme)) {
                return gif;
            }
        }
        return null;
    }
}
