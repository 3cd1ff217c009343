/*
 * Handles page loading for BaseWebViewActivity. Load start records the URL and updates the title.
 * Load end notifies the activity and sends the page markup to a JavaScript bridge. Each navigation
 * goes first to UrlRouter, then to the activity's own override, then to the .apk rule, and only
 * after those may the WebView load it itself. A load error blanks the page and posts a toolbar
 * update.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.router.UrlRouter;

class BaseWebViewClient extends WebViewClient {
    final BaseWebViewActivity activity;

    BaseWebViewClient(BaseWebViewActivity ac) {
        activity = ac;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtils.log(activity.TAG,
                "onPageFinished url:" + url);
        super.onPageFinished(view, url);
        // Injects a script that sends the html element's inner markup, wrapped in head tags, to
        // window.JavaMethods.showSource. A JavaScript object by that name must therefore be
        // exposed on this WebView.
        activity.onPageStarted(view, url);
        view.loadUrl("javascript:window.JavaMethods.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
    }

    @Override
    public void onPageStarted(WebView view, String url,
                              Bitmap favicon) {
        LogUtils.log(activity.TAG,
                "onPageStarted url:" + url);
        super.onPageStarted(view, url, favicon);
        // The URL is recorded at load start, so urlMsgBody follows the page being loaded.
        activity.urlMsgBody.url = url;
        activity.onTitleChanged(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL. ret becomes false only for a URL
        // that no earlier rule claims, such as a plain https page, which the WebView then loads
        // itself.
        boolean ret = true;
        LogUtils.log(activity.TAG, "shouldOverrideUrlLoading url:" + url);
        Uri uri = Uri.parse(url);
        if (UrlRouter.getInstance().canHandle(uri))
            UrlRouter.getInstance().handle(uri, view.getContext());
        else if (!activity.shouldOverrideUrl(view, url)) {
            // The check is case-insensitive, so a link ending in .APK is also handed to an
            // ACTION_VIEW intent instead of being loaded in place.
            if (url.toLowerCase().endsWith(".apk")) {
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                activity.startActivity(intent);
            } else {
                LogUtils.log(activity.TAG,
                        "shouldOverrideUrlLoading:userAgent:" + activity.webView.getSettings().getUserAgentString());
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        LogUtils.log(activity.TAG, "onReceivedError errorCode:" + errorCode);
        LogUtils.log(activity.TAG, "onReceivedError description:" + description);
        // Clears whatever the failed load left in the page body. The toolbar update is posted, so
        // it runs after this callback returns.
        activity.webView.loadUrl("javascript:document.body.innerHTML=\"\"");
        if (activity.toolbar != null) {
            activity.toolbar.clearAnimation();
            activity.toolbar.post(new HideLoadingRunnable(this));
        }
    }
}
