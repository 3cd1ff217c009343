/*
 * Builds and shows the web page's share dialog in two steps. run parses share info from the page
 * URL and its source HTML into activity.shareData. onPostRun then builds a LinkContent from that
 * data and opens the dialog. The dialog offers third-party sharing plus a forward-to-chat action.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.message.content.LinkContent;
import com.lorvelix.ui.view.DialogUtils;

class ShareTask extends ThreadPoolJob{
    final BaseWebViewActivity activity;
    final String url;
    final String content;
    final String title;
    final String path;

    ShareTask(BaseWebViewActivity activity, String url, String content, String title, String path) {
        this.activity = activity;
        this.url = url;
        this.content = content;
        this.title = title;
        this.path = path;
    }

    @Override
    protected void run() {
        activity.shareData = com.lorvelix.utils.ShareInfoParser.parse(activity.urlMsgBody.url, activity.sourceHtml);
    }

    @Override
    protected void onPostRun() {
        // When parsing yields null, no dialog is created or shown.
        if (activity.shareData != null) {
            LinkContent linkContent = new LinkContent();
            // Each non-empty constructor argument wins over the parsed value. An empty one falls
            // back, and an empty title uses the WebView's page title rather than shareData.
            linkContent.url = TextUtils.isEmpty(url) ? activity.shareData.url : url;
            linkContent.content = TextUtils.isEmpty(content) ? activity.shareData.content : content;
            linkContent.title = TextUtils.isEmpty(title) ? activity.webView.getTitle() : title;
            linkContent.path = TextUtils.isEmpty(path) ? activity.shareData.path : path;
            activity.dialog = DialogUtils.generateShareUrlDialog(activity, linkContent, new ShareResultCallback(this), new ShareToChatClickListener(this, linkContent));

            if (!activity.dialog.isShowing()) {
                activity.dialog.show();
            }
        }
    }
}
