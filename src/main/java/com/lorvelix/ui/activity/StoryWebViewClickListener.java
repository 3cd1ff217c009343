/*
 * Dispatches clicks on the story web view's toolbar buttons and its error layout by view id: back,
 * close, share, and reload after a 404 page. Other ids are ignored.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.model.MediaInfo;
import com.lorvelix.utils.LogUtils;

class StoryWebViewClickListener implements View.OnClickListener {
    final StoryWebViewActivity activity;

    StoryWebViewClickListener(StoryWebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                activity.onBackPressed();
                break;
            case R.id.actionbar_close:
                activity.finish();
                break;
            case R.id.right_btn:
                // The share button's tag holds a MediaInfo. Type 1 triggers the activity's share.
                // Otherwise, if sharing is enabled, the page's current URL replaces the stored one
                // and an upload task starts with the stored title, content and path.
                MediaInfo mediaInfo = (MediaInfo) v.getTag();
                if (mediaInfo != null && mediaInfo.type == 1) {
                    activity.triggerShare();
                }else {
                    if (activity.shareEnabled) {
                        activity.urlMsgBody.url = activity.webView.getUrl();
                        activity.startUploadTask(activity.urlMsgBody.title, activity.urlMsgBody.url, activity.urlMsgBody.content
                                , activity.urlMsgBody.path);
                    }
                }
                break;
            case R.id.layout_404:
                LogUtils.log("WTEST","click 404");
                activity.reload();
                break;
        }
    }
}
