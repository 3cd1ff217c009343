/*
 * WebViewClient for a web ad holder in the story list that logs page completion and load errors
 * under the list adapter's tag. On an error it loads an empty HTML document into the view, so a
 * blank page replaces the content that failed to load.
 */
package com.lorvelix.story.ui.adapter;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvelix.utils.LogUtils;

class WebViewLogClient extends WebViewClient {
    final StoryListAdapter.WebAdHolder holder;

    WebViewLogClient(StoryListAdapter.WebAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.log(StoryListAdapter.TAG, "onPageFinished url:" + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtils.log(StoryListAdapter.TAG, "onReceivedError errorCode:" + errorCode);
        LogUtils.log(StoryListAdapter.TAG, "onReceivedError description:" + description);
        // Empty text/html content clears the view without starting another network request.
        view.loadData("", "text/html", "UTF-8");
    }
}
