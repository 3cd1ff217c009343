/*
 * Relays WebView chrome events to the owning BaseWebViewActivity. Load progress drives the
 * activity's loading bar, and console messages and progress are logged under the activity's tag.
 * The page's reported title is copied into urlMsgBody and, when the activity has no preset title,
 * into the title bar.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorvelix.utils.LogUtils;

class BaseWebChromeClient extends WebChromeClient {

    final BaseWebViewActivity activity;

    BaseWebChromeClient(BaseWebViewActivity ac) {
        activity = ac;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        LogUtils.log(activity.TAG,
                "onProgressChanged " + newProgress);
        // loadingBar may be absent, so the progress value (0 to 100 from the WebView) is applied
        // only when the bar exists.
        if (activity.loadingBar != null) {
            activity.loadingBar.setProgress(newProgress);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        LogUtils.log(activity.TAG, "onConsoleMessage["
                + message.messageLevel() + "]: " + message.message()
                + " -- From line " + message.lineNumber() + " of "
                + message.sourceId());
        return super.onConsoleMessage(message);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A preset pageTitle wins: urlMsgBody then gets the preset and the title view is left
        // unchanged. Only with no preset does the page's own title reach both.
        if (TextUtils.isEmpty(activity.pageTitle)) {
            activity.urlMsgBody.title = title;
            activity.titleView.setText(title);
        } else {
            activity.urlMsgBody.title = activity.pageTitle;
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
    }
}
