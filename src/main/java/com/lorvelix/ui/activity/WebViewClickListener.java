/*
 * Single click handler for the web page's toolbar buttons that picks the action by view id: back,
 * menu toggle, reload, share or close. Clicks on any other id do nothing.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;

class WebViewClickListener implements View.OnClickListener {

    final QDWebViewActivity activity;

    WebViewClickListener(QDWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                activity.onBackPressed();
                break;
            case R.id.right_btn:
                // Passes the opposite of hideOnScroll, which MenuLayoutAnimatorListener sets when
                // an animation ends, so successive taps alternate between showing and hiding the
                // menu.
                activity.animateTopMenu(!activity.hideOnScroll);
                break;
            case R.id.btn_refresh:
                activity.webView.reload();
                break;
            case R.id.btn_share:
                // The url is refreshed from the web view just before upload, so sharing uses the
                // page currently shown even after in-page navigation.
                activity.urlMsgBody.url = activity.webView.getUrl();
                activity.startUploadTask(activity.urlMsgBody.title, activity.urlMsgBody.url,
                        activity.urlMsgBody.content, activity.urlMsgBody.path);
                break;
            case R.id.btn_close:
                activity.finish();
                break;
        }
    }
}
