package com.lorvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvelix.campus.CampusUrls;
import com.lorvelix.campus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A web page opens its address, and a campus page's script can ask the app for the user (another page can't) and show an alert. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends ScreenTestBase {

    @Test
    public void pageLoadsAndItsScriptGetsTheSignedInUser() {
        signIn("reader");
        String news = CampusUrls.getServer() + "news";
        // given without its scheme, the address opens as http
        Intent start = new Intent().putExtra("url", news.replace("http://", "")).putExtra("title", "News");
        QDWebViewActivity page = Robolectric.buildActivity(QDWebViewActivity.class, start).setup().get();
        WebView web = (WebView) page.findViewById(R.id.qdweb);
        assertEquals(news, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, news, null);

        BaseWebViewActivity.JavaMethods bridge =
                (BaseWebViewActivity.JavaMethods) shadowOf(web).getJavascriptInterface("JavaMethods");
        bridge.getLocalDataByApp("userinfo", "onUser");
        ShadowLooper.idleMainLooper();
        String call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:onUser('"));
        assertTrue(call, call.contains(me.jid));

        // a page elsewhere that the view goes on to gets nothing of the user
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://elsewhere.test/news", null);
        bridge.getLocalDataByApp("userinfo", "onUser");
        ShadowLooper.idleMainLooper();
        call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:onUser('") && !call.contains(me.jid));
    }

    /** An alert that the page's script asks for, on the bridge's own thread, shows on the screen. */
    @Test
    public void scriptAlertShows() throws Exception {
        signIn("reader");
        Intent start = new Intent().putExtra("url", CampusUrls.getServer() + "news").putExtra("title", "News");
        QDWebViewActivity page = Robolectric.buildActivity(QDWebViewActivity.class, start).setup().get();
        final BaseWebViewActivity.JavaMethods bridge = (BaseWebViewActivity.JavaMethods)
                shadowOf((WebView) page.findViewById(R.id.qdweb)).getJavascriptInterface("JavaMethods");
        Thread script = new Thread(new Runnable() {
            @Override
            public void run() {
                bridge.appAlert("Saved");
            }
        });
        script.start();
        script.join();
        ShadowLooper.idleMainLooper();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert != null && alert.isShowing());
        assertEquals("Saved", ((TextView) alert.findViewById(R.id.alert_content)).getText().toString());
    }
}
