package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.entity.TransitMsgContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** TEMPORARY: clicks every clickable view of p08b's screens, one fresh screen per click. */
@RunWith(RobolectricTestRunner.class)
public class P08bClickTmpTest extends ScreenTestBase {

    interface Starter { Intent intent() throws Exception; }

    @Test
    public void clickAll() throws Exception {
        signIn("clicker");
        StringBuilder out = new StringBuilder();
        String photo = MediaViewersTest.photo("click");
        run(out, NewUGCEditActivity.class, () -> new Intent().putExtra("path", photo).putExtra("data_type", (byte) 0));
        run(out, UGCEditStoryActivity.class, () -> new Intent().putExtra("path", photo).putExtra("data_type", (byte) 0));
        run(out, UGCDraftActivity.class, () -> new Intent());
        run(out, PickerAlbumActivity.class, () -> new Intent().putExtra("mode", 10));
        run(out, GifSearchActivity.class, () -> new Intent());
        run(out, StoryWebViewActivity.class, () -> new Intent().putExtra("url", "http://elsewhere.test/a"));
        run(out, QDWebViewActivity.class, () -> new Intent().putExtra("url", "http://elsewhere.test/a"));
        run(out, EditNickActivity.class, () -> new Intent());
        run(out, PublicStateActivity.class, () -> new Intent().putExtra("type", 1000));
        run(out, TransitMsgActivity.class, () -> { TransitMsgContent c = new TransitMsgContent(); c.msgtype = 1; c.content = "x"; return new Intent().putExtra("trans_msg_content", c); });
        run(out, UGCSelectActivity.class, () -> new Intent().putExtra("path", photo).putExtra("mode", 13));
        run(out, CountryCodeActivity.class, () -> new Intent());
        run(out, ImageZoomActivity.class, () -> { ArrayList<String> l = new ArrayList<>(); l.add(photo); return new Intent().putStringArrayListExtra("imgs", l); });
        System.out.println(out);
    }

    void run(StringBuilder out, Class<? extends Activity> c, Starter s) {
        List<Integer> ids = new ArrayList<>();
        try {
            Activity a = Robolectric.buildActivity(c, s.intent()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            collect(a.getWindow().getDecorView(), ids);
            out.append("CLICK ").append(c.getSimpleName()).append(" ids=").append(ids.size()).append('\n');
        } catch (Throwable t) {
            out.append("CLICK FAIL open ").append(c.getSimpleName()).append(": ").append(t).append('\n');
            return;
        }
        for (int id : ids) {
            String name = "?";
            try {
                name = org.robolectric.RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
                Activity a = Robolectric.buildActivity(c, s.intent()).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                View v = a.findViewById(id);
                if (v != null) {
                    v.performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                }
            } catch (Throwable t) {
                Throwable r = t;
                while (r.getCause() != null) r = r.getCause();
                out.append("CLICK FAIL ").append(c.getSimpleName()).append('/').append(name).append(": ").append(r).append('\n');
                for (StackTraceElement e : r.getStackTrace()) {
                    if (e.getClassName().startsWith("com.lorvelix")) out.append("    at ").append(e).append('\n');
                }
            }
        }
    }

    static void collect(View v, List<Integer> ids) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.isClickable() && v.hasOnClickListeners() && v.getId() != View.NO_ID && !ids.contains(v.getId())) ids.add(v.getId());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), ids);
    }
}
