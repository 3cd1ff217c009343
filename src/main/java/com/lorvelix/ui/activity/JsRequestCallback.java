/*
 * Bridges the outcome of an HTTP request back to JavaScript. Success and error are each posted to
 * the WebView as a runnable that calls functionName, with the response data on success or the
 * error message on error.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.network.http.data.BaseRequest;

class JsRequestCallback implements RequestCallback {
    final BaseWebViewActivity.JavaMethods jsMethods;
    final String functionName;

    JsRequestCallback(BaseWebViewActivity.JavaMethods jsMethods, String functionName) {
        this.jsMethods = jsMethods;
        this.functionName = functionName;
    }

    @Override
    public void onRequestDone(BaseRequest request) {
        // Posting through the view runs the JavaScript call on the UI thread; when webView is
        // null, the result is dropped.
        if (jsMethods.activity.webView != null) {
            jsMethods.activity.webView.post(new JsResponseSuccessRunnable(this, request));
        }
    }

    @Override
    public void onRequestError(BaseRequest request) {
        if (jsMethods.activity.webView != null) {
            jsMethods.activity.webView.post(new JsResponseErrorRunnable(this, request));
        }
    }
}
