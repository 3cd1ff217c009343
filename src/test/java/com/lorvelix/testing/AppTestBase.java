package com.lorvelix.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.User;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.CampusServer;
import standin.data.Accounts;

/**
 * What the app's tests share: accounts of the server stand-in made the app's signed-in user, bounded waits on the
 * main looper, and pictures on the phone.
 */
public abstract class AppTestBase {

    /** The password of the accounts that account(nickname) makes. */
    public static final String PASSWORD = "secret1";

    private static int next;

    /** A phone number no account of this JVM has yet. */
    public static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + next++) % 100000000L);
    }

    /** A new account on the server stand-in, which starts if it hasn't yet. */
    public static Accounts.Account account(String nickname, String password) {
        CampusServer.start();
        return Accounts.create(newPhone(), password, nickname);
    }

    public static Accounts.Account account(String nickname) {
        return account(nickname, PASSWORD);
    }

    /** Makes the account the app's signed-in user, with a database of its own. */
    public static Accounts.Account use(Accounts.Account a) {
        User user = new User();
        user.jid = a.jid;
        user.mobile = a.mobile;
        user.pwd = a.imPwd;
        UserSession.setCurrentUser(user);
        UserInfo info = new UserInfo();
        info.jid = a.jid;
        info.name = a.nickname;
        UserSession.setCurrentUserInfo(info);
        IMDBHelper.init(QDApplication.getContext(), a.jid);
        return a;
    }

    /**
     * Runs the main looper until the condition holds, its clock moving as the real one does, so that the app's timers
     * race the stand-ins' threads as on a phone; 30 s at most, so that a loaded machine doesn't fail a test that a
     * quiet one passes.
     */
    public static void awaitTrue(Callable<Boolean> condition) throws Exception {
        long start = System.nanoTime();
        long moved = 0;
        while (!condition.call() && System.nanoTime() - start < 30_000_000_000L) {
            Thread.sleep(10);
            long now = (System.nanoTime() - start) / 1_000_000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - moved));
            moved = now;
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.call());
    }

    /** The next screen the activity starts, waited for. */
    public static Intent awaitStarted(final Activity activity) throws Exception {
        awaitTrue(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lays the view out at 480 x 800. */
    public static <T extends View> T layOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    /** A small picture in the app's cache; its path. */
    public static String photo(String name) throws IOException {
        return png(new File(QDApplication.getContext().getCacheDir(), name + ".png"), 40, 30);
    }

    /** Writes a PNG of one colour and the given size; its path. */
    public static String png(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
