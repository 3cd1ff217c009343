package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckedTextView;

import com.lorvelix.campus.R;
import com.lorvelix.ui.view.phoneview.HackyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** J20: the photo preview pages through the picked photos; unpicking one drops it from the send. */
@RunWith(RobolectricTestRunner.class)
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
}
