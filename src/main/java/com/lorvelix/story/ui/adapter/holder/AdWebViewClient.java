/*
 * Handles page events for the ad WebView: it logs finished loads and, on a load error, logs the
 * error code and description and replaces the page with empty HTML.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvelix.utils.LogUtils;

class AdWebViewClient extends WebViewClient {

    final AdViewHolder holder;

    AdWebViewClient(AdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.log(AdViewHolder.TAG, "onPageFinished url:" + url);

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtils.log(AdViewHolder.TAG, "onReceivedError errorCode:" + errorCode);
        LogUtils.log(AdViewHolder.TAG, "onReceivedError description:" + description);
        // Loading empty HTML replaces the partial or error page the WebView would otherwise show
        // in the ad row.
        view.loadData("", "text/html", "UTF-8");
    }
}
