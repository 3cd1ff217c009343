package com.lorvelix.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.User;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.model.UserInfoCache2;
import com.lorvelix.model.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.CampusServer;
import standin.data.Accounts;
import standin.data.Relations;

/** Signs a new account of the server stand-in in (as the app's user, and on the IM socket), and waits for screens. */
public abstract class ChatTestBase {

    protected Accounts.Account me;

    protected Accounts.Account signIn(String nickname) throws Exception {
        CampusServer.start();
        me = account(nickname);
        User user = new User();
        user.jid = me.jid;
        user.pwd = me.imPwd;
        UserSession.setCurrentUser(user);
        UserInfo info = new UserInfo();
        info.jid = me.jid;
        info.name = nickname;
        UserSession.setCurrentUserInfo(info);
        IMDBHelper.init(QDApplication.getContext(), me.jid);
        final LoginEngine engine = LoginEngine.getInstance();
        engine.login(true);
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return engine.loggedIn;
            }
        });
        return me;
    }

    protected static Accounts.Account account(String nickname) {
        return Accounts.create("136" + String.format("%08d", System.nanoTime() / 1000 % 100000000L), "secret", nickname);
    }

    /** Another account of the stand-in, a buddy of mine (both added each other), known to the app. */
    protected Accounts.Account buddy(String nickname) {
        Accounts.Account a = account(nickname);
        Relations.add(me.jid, a.jid);
        Relations.add(a.jid, me.jid);
        UserInfo info = new UserInfo();
        info.jid = a.jid;
        info.name = nickname;
        info.is_relation = 3;
        UserInfoCache2.getInstance().cacheBuddy(info);
        return a;
    }

    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    /** Starts a screen as Android does; signOut closes it, so that its handlers leave the app's channels. */
    protected static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        SCREENS.add(controller);
        return controller;
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return start(screen, intent).get();
    }

    protected static void signOut() {
        for (ActivityController<?> screen : SCREENS) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed by the test
            }
        }
        SCREENS.clear();
        LoginEngine.getInstance().disconnect();
    }

    /** Runs the main looper (and its clock) until the condition holds, 10 s at most. */
    protected static void awaitTrue(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** A small PNG in the app's cache. */
    protected static String photo(String name) throws Exception {
        File file = new File(QDApplication.getContext().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The device's media store, holding these pictures. */
    protected static void gallery(final String... paths) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
                for (int i = 0; i < paths.length; i++) {
                    cursor.addRow(new Object[]{i + 1, paths[i]});
                }
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
