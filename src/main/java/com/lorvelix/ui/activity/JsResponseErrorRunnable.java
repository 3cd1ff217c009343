/*
 * Calls the JavaScript function named by the owning JsRequestCallback with the request's error
 * message, escaped the same way as in JsCallbackRunnable.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.utils.LogUtils;

class JsResponseErrorRunnable implements Runnable {
    final JsRequestCallback callback;
    final BaseRequest response;

    JsResponseErrorRunnable(JsRequestCallback callback, BaseRequest response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        String url = "javascript:" + this.callback.functionName + "('" + escapeJsString(this.response.getErrorMsg()) + "')";
        LogUtils.log(this.callback.jsMethods.activity.TAG, url);
        this.callback.jsMethods.activity.webView.loadUrl(url);
    }

    /**
     * Letters and digits pass through; each other char becomes backslash-u plus four hex digits.
     * For example, a space (0x20) gives 0x10020, printed as 10020, and the leading 1 is cut to
     * leave 0020. A null message becomes the text null.
     */
    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            }
        }
        return sb.toString();
    }
}
