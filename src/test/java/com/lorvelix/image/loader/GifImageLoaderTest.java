package com.lorvelix.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ImageView;

import com.lorvelix.image.gif.listener.SimpleGifImageLoadingListener;
import com.lorvelix.testing.AppTestBase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.droidsonroids.gif.GifDrawable;

/** GIFs shown in image views through the app's GIF loader (chat GIF messages, GIF search). */
@RunWith(RobolectricTestRunner.class)
public class GifImageLoaderTest extends AppTestBase {

    static String gif(int width, int height) throws Exception {
        File file = File.createTempFile("anim", ".gif");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "gif", file);
        return "file://" + file.getPath();
    }

    /** Records each step of a load as "step uri". */
    static class Steps extends SimpleGifImageLoadingListener {
        final List<String> steps = new ArrayList<>();
        GifDrawable drawable;

        @Override
        public void onLoadingComplete(String imageUri, View view, GifDrawable loadedImage) {
            steps.add("complete " + imageUri);
            drawable = loadedImage;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            steps.add("cancelled " + imageUri);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view) {
            steps.add("failed " + imageUri);
        }
    }

    @Test
    public void gifShowsInTheViewUnlessTheViewWasGivenAnotherOne() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        String first = gif(40, 30), second = gif(20, 10);
        Steps steps = new Steps();
        GifImageLoader.getInstance().displayImage(first, view, steps);
        GifImageLoader.getInstance().displayImage(second, view, steps);
        awaitTrue(() -> steps.steps.contains("complete " + second));
        // The first load went stale: it is never shown.
        assertFalse(steps.steps.contains("complete " + first));
        assertNotNull(steps.drawable);
        assertEquals(20, steps.drawable.getIntrinsicWidth());
        assertSame(steps.drawable, view.getDrawable());

        // Shown again from the disk cache; a file that is no GIF fails.
        Steps again = new Steps();
        File bad = File.createTempFile("bad", ".gif");
        GifImageLoader.getInstance().displayImage(second, new ImageView(RuntimeEnvironment.getApplication()), again);
        GifImageLoader.getInstance().displayImage("file://" + bad.getPath(), new ImageView(RuntimeEnvironment.getApplication()), again);
        awaitTrue(() -> again.steps.contains("failed file://" + bad.getPath()));
        awaitTrue(() -> again.steps.contains("complete " + second));
        assertEquals(2, again.steps.size());
    }
}
