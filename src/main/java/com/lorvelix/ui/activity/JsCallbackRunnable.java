/*
 * Calls a named JavaScript function in the activity's WebView with one string argument, by loading
 * a javascript: URL built from the two.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.utils.LogUtils;

class JsCallbackRunnable implements Runnable {
    final BaseWebViewActivity.JavaMethods jsMethods;
    final String functionName;
    final String argument;

    JsCallbackRunnable(BaseWebViewActivity.JavaMethods jsMethods, String functionName, String argument) {
        this.jsMethods = jsMethods;
        this.functionName = functionName;
        this.argument = argument;
    }

    @Override
    public void run() {
        // The argument is escaped so none of its characters can end the single-quoted literal.
        String url = "javascript:" + this.functionName + "('" + escapeJsString(this.argument) + "')";
        LogUtils.log(jsMethods.activity.TAG, url);
        jsMethods.activity.webView.loadUrl(url);
    }

    /**
     * Keeps ASCII letters and digits and turns every other char into backslash-u plus four hex
     * digits. OR-ing with 0x10000 forces five hex digits and substring(1) drops the leading 1, so
     * a quote (0x27) becomes backslash-u 0027. A null value becomes the text null.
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
