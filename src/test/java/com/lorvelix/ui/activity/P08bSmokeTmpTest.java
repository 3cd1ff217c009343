package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** TEMPORARY smoke run of p08b's screens (deleted before the end). */
@RunWith(RobolectricTestRunner.class)
public class P08bSmokeTmpTest extends ScreenTestBase {
    static final String[] NAMES = read();

    static String[] read() {
        try {
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/tmp/p08b/names.txt"))).trim().split(",");
        } catch (Exception e) {
            return new String[0];
        }
    }

    @Test
    public void smoke() throws Exception {
        signIn("smoke");
        StringBuilder out = new StringBuilder();
        for (String n : NAMES) {
            if (n.isEmpty()) continue;
            String cls = n.contains(".") ? n : "com.lorvelix.ui.activity." + n;
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
                Activity a = Robolectric.buildActivity(c, new Intent()).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                StringBuilder texts = new StringBuilder();
                collect(a.getWindow().getDecorView(), texts);
                out.append("SMOKE OK ").append(n).append(a.isFinishing() ? " (finishing)" : "").append(" texts=").append(texts).append('\n');
            } catch (Throwable t) {
                out.append("SMOKE FAIL ").append(n).append(": ").append(t).append('\n');
                Throwable c = t;
                while (c.getCause() != null) c = c.getCause();
                for (StackTraceElement e : c.getStackTrace()) {
                    if (e.getClassName().startsWith("com.lorvelix") || e.getClassName().startsWith("org.wysaid")) {
                        out.append("    at ").append(e).append('\n');
                    }
                }
                if (c != t) out.append("  cause: ").append(c).append('\n');
            }
        }
        System.out.println(out);
    }

    static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }
}
