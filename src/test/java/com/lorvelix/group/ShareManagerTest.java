package com.lorvelix.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.lorvelix.ui.view.StoryShareLayout;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A story image goes to WeChat, a story link to QQ, through the share SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest extends EngineTestBase {

    private Activity activity;
    private String image;

    @Before
    public void setUp() throws Exception {
        signIn("Me");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "story.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        image = file.getAbsolutePath();
        WXAPIFactory.requests.clear();
        com.tencent.tauth.c.requests.clear();
    }

    @After
    public void tearDown() {
        if (ShareManager.getInstance().progressDialog != null) {
            ShareManager.getInstance().progressDialog.dismiss();
        }
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    @Test
    public void imageToWeChatAndLinkToQq() throws Exception {
        install("com.tencent.mm");
        ShareManager.getInstance().share(null, activity, StoryShareLayout.Operation.ShareToWX, (byte) 0, me.jid,
                null, null, image, image, "My story", "From campus", null, "s1");
        awaitTrue(() -> !WXAPIFactory.requests.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.requests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(image, ((WXImageObject) req.message.mediaObject).imagePath);
        assertNotNull(req.message.thumbData);
        ShadowLooper.idleMainLooper();

        install("com.tencent.mobileqq");
        ShareManager.getInstance().share(null, activity, StoryShareLayout.Operation.ShareToQQ, (byte) 1, me.jid,
                "res_1", "thumb_1", image, null, "My story", "From campus", null, "s1");
        awaitTrue(() -> !com.tencent.tauth.c.requests.isEmpty());
        Bundle qq = com.tencent.tauth.c.requests.get(0);
        assertEquals("shareToQQ", qq.getString("action"));
        assertTrue(qq.getString("targetUrl").contains("/campus/share/" + me.jid + "/s1"));
    }

    @Test
    public void withoutWeChatTheUserIsAskedToInstallIt() throws Exception {
        ShareManager.getInstance().share(null, activity, StoryShareLayout.Operation.ShareToPYQ, (byte) 0, me.jid,
                null, null, image, image, "My story", "From campus", null, "s1");
        awaitTrue(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIFactory.requests.isEmpty());
    }
}
