/*
 * Passes the request's response data to the JavaScript function named by the owning
 * JsRequestCallback, URL-encoded as UTF-8 inside a single-quoted argument.
 */
package com.lorvelix.ui.activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.utils.LogUtils;

class JsResponseSuccessRunnable implements Runnable {
    final JsRequestCallback callback;
    final BaseRequest response;

    JsResponseSuccessRunnable(JsRequestCallback callback, BaseRequest response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // Form encoding turns spaces into + and a quote into %27, so the literal cannot be
            // closed early and the page must decode the argument.
            String url = "javascript:" + this.callback.functionName + "('" + URLEncoder.encode(this.response.getResponseData(), "utf-8") + "')";
            LogUtils.log(this.callback.jsMethods.activity.TAG, url);
            this.callback.jsMethods.activity.webView.loadUrl(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            String url = "javascript:" + this.callback.functionName + "('')";
            LogUtils.log(this.callback.jsMethods.activity.TAG, url);
            this.callback.jsMethods.activity.webView.loadUrl(url);
        }
    }
}
