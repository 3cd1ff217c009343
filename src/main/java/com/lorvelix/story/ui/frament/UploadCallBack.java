/*
 * On confirm, it sends the stored message content and updates the comment count with the given
 * string if it is non-empty. It then shows the upload-success toast and dismisses the transit
 * dialog.
 */
package com.lorvelix.story.ui.frament;

import com.lorvelix.campus.R;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.callback.InputConfirmListener;

class UploadCallBack implements InputConfirmListener {
    final StoryFinalFragment fragment;
    final TransitMsgContent content;

    UploadCallBack(StoryFinalFragment fragment, TransitMsgContent content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onConfirm(String url) {
        fragment.sendStoryMessage(content);
        // A null or empty url skips only updateCommentCount. The send, the toast and the dismissal
        // still run.
        if (url != null && url.length() > 0) {
            fragment.updateCommentCount(url);
        }
        fragment.showToast(fragment.getString(R.string.ugc_upload_succ));
        fragment.transitDialog.dismiss();
    }
}
