package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.FinalPage;
import com.lorvelix.ui.view.phoneview.HackyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The photo preview pages through the picked photos; unpicking one drops it from the send. The chat's picture
 * pager shows a buddy's private pictures in full and forwards them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaViewersTest extends ScreenTestBase {

    @Test
    public void previewNumbersThePickedPhotosAndSendsThem() throws Exception {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo("a"), photo("b"), photo("c")));
        Intent start = new Intent().putStringArrayListExtra("imgs", paths).putExtra("current_img_position", 1);
        ImageZoomActivity zoom = Robolectric.buildActivity(ImageZoomActivity.class, start).setup().get();
        CheckedTextView pick = (CheckedTextView) zoom.findViewById(R.id.photo_bt_del);
        HackyViewPager pager = (HackyViewPager) zoom.findViewById(R.id.viewpager);
        assertEquals("2", pick.getText().toString());

        pick.performClick();
        assertEquals("", pick.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("2", pick.getText().toString());

        zoom.findViewById(R.id.btn_send).performClick();
        assertEquals(18, shadowOf(zoom).getResultCode());
        assertEquals(Arrays.asList(paths.get(0), paths.get(2)),
                shadowOf(zoom).getResultIntent().getStringArrayListExtra("list"));
    }

    @Test
    public void pagerShowsPrivateChatPicturesInFullAndForwards() throws Exception {
        signIn("Viewer");
        ArrayList<FinalPage> pages = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            String key = "pic_" + System.nanoTime();
            String thumb = photo(key);
            File full = new File(png(new File(thumb + ".full.png"), 400 - 100 * i, 300 + 100 * i));
            standin.data.Files.put(key, Files.readAllBytes(full.toPath()), "image/png", null);
            FinalPage page = new FinalPage();
            page.setUrl(key);
            page.setThumbUrl(thumb);
            page.setIsPrivate(1);
            pages.add(page);
        }
        Intent start = new Intent().putParcelableArrayListExtra("images", pages).putExtra("from", 1);
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, start).setup().get();
        HackyViewPager views = (HackyViewPager) pager.findViewById(R.id.pager);
        awaitTrue(() -> widths(views).equals(Arrays.asList(300, 400)));

        views.setCurrentItem(1);
        pager.findViewById(R.id.album_relay_btn).performClick();
        assertEquals(TransitMsgActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gifWhoseFileIsGoneIsNotReportedAsSaved() throws Exception {
        signIn("Saver");
        FinalPage page = new FinalPage();
        page.setMode(2);
        page.setJsonStr("{\"has_gif\":1,\"gif_path\":\"" + new File(photo("gone")).getParent() + "/gone.gif\"}");
        Intent start = new Intent().putParcelableArrayListExtra("images", new ArrayList<>(Arrays.asList(page)));
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, start).setup().get();
        pager.saveImage(2);
        awaitTrue(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(pager.getString(R.string.proflie_card_save_failed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_content)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The widths of the pictures that the pager's pages show. */
    private static List<Integer> widths(HackyViewPager pager) {
        List<Integer> widths = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = (ImageView) pager.getChildAt(i).findViewById(R.id.image);
            if (image != null && image.getDrawable() instanceof BitmapDrawable) {
                widths.add(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            }
        }
        Collections.sort(widths);
        return widths;
    }
}
