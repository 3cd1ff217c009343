package com.lorvelix.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelix.testing.DeviceCamera;
import com.lorvelix.testing.TestMediaStore;
import com.lorvelix.utils.SystemUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import standin.CampusServer;
import standin.data.MusicCatalogue;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does, under Robolectric: the server stand-in on loopback, then
 * the application of the manifest, then its launcher activity; runs the main looper until the
 * screen settles, following the activities that the app starts (handing a finished activity's
 * result to the one below it that started it for a result, and allowing the permissions the app
 * asks for), and prints the activity that shows with its visible texts, and writes a PNG
 * screenshot of it (target/start/screen-N.png). A showing dialog is part of the screen: steps
 * look in it first.
 *
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dsteps=...]
 * steps (optional), separated by ';': type:VIEW_ID=text, click:VIEW_ID, longclick:VIEW_ID,
 * clicktext:Text, item:LIST_ID=N (taps row N of a list), sms:VIEW_ID=PHONE (types the code the
 * server stand-in sent to PHONE), back, wait:MILLIS.
 * -Daccounts=PHONE:PASSWORD:NAME,... registers accounts on the server stand-in before the start.
 * -Dphotos=NAME,... puts a picture of each name in the phone's album; -Dsongs=TITLE,... puts the
 * music stand-in's song of each title on the phone as a WAV. Each step is followed by a settle, a
 * print and a screenshot; the print names the latest toast shown since the one before.
 * As on a device, each activity that the app starts gets a copy of its intent made through a
 * Parcel when it is started (Robolectric alone would hand it the caller's own Intent and extras).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartApp.ParcelingInstrumentation.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** How each activity of the stack was started, for its result. */
    private final Map<Activity, ShadowActivity.IntentForResult> startedBy = new HashMap<>();
    private final Set<ShadowActivity.PermissionsRequest> allowed = new HashSet<>();
    private int shot;
    private int toasts;

    @BeforeClass
    public static void server() {
        CampusServer.start();
        // -Daccounts=PHONE:PASSWORD:NAME,... : accounts that users registered on the server before
        String accounts = System.getProperty("accounts", "");
        for (String a : accounts.split(",")) {
            String[] f = a.trim().split(":");
            if (f.length == 3) {
                standin.data.Accounts.create(f[0], f[1], f[2]);
            }
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Robolectric's media player decodes nothing: a WAV plays for its length, any other medium for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(length(source), 0));
        // Display frames run only as the clock moves, so that the looper settles while an animation loops.
        ShadowChoreographer.setPaused(true);
        phoneMedia();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        String name = found.isEmpty() ? null : found.get(0).activityInfo.name;
        if (name == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        launch(new Intent(launcher).setClassName(app, name));
        settle(5000);
        report();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("== step " + step);
            run(step);
            settle(2000);
            report();
        }
    }

    /** The phone's album and music, as -Dphotos and -Dsongs name them. */
    private static void phoneMedia() throws Exception {
        TestMediaStore media = TestMediaStore.install();
        long taken = System.currentTimeMillis();
        for (String name : System.getProperty("photos", "").split(",")) {
            if (!name.trim().isEmpty()) {
                media.addPhoto("Camera", name.trim(), 640, 640, taken--);
            }
        }
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        for (String title : System.getProperty("songs", "").split(",")) {
            for (MusicCatalogue.Song song : MusicCatalogue.get().all()) {
                if (song.title.equals(title.trim())) {
                    File file = new File(music, song.title + ".wav");
                    Files.write(file.toPath(), MusicCatalogue.wav(song, 128));
                    media.addSong(song.title, song.author, file.getPath());
                }
            }
        }
    }

    private static int length(org.robolectric.shadows.util.DataSource source) {
        String path = ReflectionHelpers.getField(source, "dataSource");
        try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(path))) {
            return (int) (in.getFrameLength() * 1000 / in.getFormat().getFrameRate());
        } catch (UnsupportedAudioFileException | IOException e) {
            return 1000;
        }
    }

    private void run(String step) {
        Activity top = top();
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("type:")) {
            String[] kv = arg.split("=", 2);
            // the user taps the field, then types
            EditText field = (EditText) find(top, kv[0]);
            field.requestFocus();
            field.setText(kv.length > 1 ? kv[1] : "");
        } else if (step.startsWith("sms:")) {
            // the user reads the code that the server stand-in sent to the phone
            String[] kv = arg.split("=", 2);
            EditText field = (EditText) find(top, kv[0]);
            field.requestFocus();
            field.setText(standin.data.SmsCodes.of(kv[1]));
        } else if (step.startsWith("click:")) {
            find(top, arg).performClick();
        } else if (step.startsWith("longclick:")) {
            find(top, arg).performLongClick();
        } else if (step.startsWith("item:")) {
            String[] kv = arg.split("=", 2);
            View list = find(top, kv[0]);
            int n = Integer.parseInt(kv[1]);
            if (list instanceof AdapterView) {
                AdapterView<?> a = (AdapterView<?>) list;
                a.performItemClick(a.getChildAt(n - a.getFirstVisiblePosition()), n, a.getItemIdAtPosition(n));
                return;
            }
            View row = ((RecyclerView) list).getLayoutManager().findViewByPosition(n);
            if (row == null) {
                throw new IllegalArgumentException("no row " + n + " shows in " + kv[0]);
            }
            // a tap in the middle of the row, reaching what the row shows there
            long t = SystemClock.uptimeMillis();
            float x = row.getLeft() + row.getWidth() / 2f;
            float y = row.getTop() + row.getHeight() / 2f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else if (step.startsWith("clicktext:")) {
            Dialog dialog = dialog();
            View v = dialog == null ? null : findText(dialog.getWindow().getDecorView(), arg);
            v = v != null ? v : findText(top.getWindow().getDecorView(), arg);
            if (v == null) {
                throw new IllegalArgumentException("no view shows " + arg);
            }
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
        } else if (step.equals("back")) {
            Dialog dialog = dialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                top.onBackPressed();
            }
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(arg));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = dialog();
        View v = id == 0 ? null : dialog != null && dialog.findViewById(id) != null ? dialog.findViewById(id)
                : activity.findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view with id " + idName + " on " + activity.getClass().getSimpleName());
        }
        return v;
    }

    /** The dialog that shows last, if one shows; one that an activity left open went with the activity, as on a phone. */
    private static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Activity owner = SystemUtils.getActivity(shown.get(i).getContext());
            if (shown.get(i).isShowing() && shown.get(i).getWindow().getDecorView().isAttachedToWindow()
                    && !(owner != null && owner.isDestroyed())) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Runs the main looper for the given time, starting each activity that the app starts. */
    private void settle(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // the camera that shows its preview sees a grey scene, a frame each tick
            Camera camera = DeviceCamera.opened();
            if (camera != null && shadowOf(camera).isPreviewing() && !shadowOf(camera).isReleased()) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                byte[] frame = new byte[size.width * size.height * 3 / 2];
                Arrays.fill(frame, (byte) 128);
                shadowOf(camera).invokePreviewCallback(frame);
            }
            // Robolectric hands the latest start first
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult s : started) {
                if (s.intent.getComponent() == null) {
                    System.out.println("started outside the app: " + s.intent);
                    continue;
                }
                try {
                    launch(s.intent);
                    startedBy.put(top(), s);
                } catch (ClassNotFoundException e) {
                    System.out.println("no such activity: " + s.intent.getComponent());
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() && !a.isDestroyed()) {
                    stack.get(i).pause().stop().destroy();
                    stack.remove(i);
                    ShadowActivity.IntentForResult s = startedBy.remove(a);
                    if (s != null && s.requestCode >= 0 && i > 0) {
                        shadowOf(stack.get(i - 1).get()).receiveResult(s.intent, shadowOf(a).getResultCode(),
                                shadowOf(a).getResultIntent());
                    }
                }
            }
            // the user allows what the app asks for
            ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
            if (asked != null && allowed.add(asked)) {
                System.out.println("allowed: " + Arrays.toString(asked.requestedPermissions));
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void report() throws Exception {
        Activity top = top();
        System.out.println("screen: " + top.getClass().getName());
        List<String> texts = new ArrayList<>();
        collect(top.getWindow().getDecorView(), texts);
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            texts.add("(toast) " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            texts.add("(dialog)");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        for (String t : texts) {
            System.out.println("  text: " + t);
        }
        View root = top.getWindow().getDecorView().getRootView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (dialog != null) {
                View d = dialog.getWindow().getDecorView();
                canvas.drawColor(0x99000000);
                boolean bottom = (dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
                canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / (bottom ? 1f : 2f));
                d.draw(canvas);
            }
            File dir = new File("target/start");
            dir.mkdirs();
            File png = new File(dir, "screen-" + (shot++) + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("(hint) " + hint);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Starts activities as a device does: the started one gets its intent as parcelled at the start. */
    @Implements(Instrumentation.class)
    public static class ParcelingInstrumentation extends ShadowInstrumentation {

        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                Activity target, Intent intent, int requestCode, Bundle options) {
            return super.execStartActivity(who, contextThread, token, target, parcelled(intent), requestCode, options);
        }

        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                String target, Intent intent, int requestCode, Bundle options) {
            return super.execStartActivity(who, contextThread, token, target, parcelled(intent), requestCode, options);
        }

        private static Intent parcelled(Intent intent) {
            Parcel parcel = Parcel.obtain();
            try {
                intent.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                Intent copy = Intent.CREATOR.createFromParcel(parcel);
                copy.setExtrasClassLoader(StartApp.class.getClassLoader());
                return copy;
            } finally {
                parcel.recycle();
            }
        }
    }
}
