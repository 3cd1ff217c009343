/*
 * Comment button in the image pager: calls onActionClick on the activity, then records an
 * analytics event through TCAgent with the application context.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.tendcloud.tenddata.TCAgent;

class ImagePagerCommentClickListener implements View.OnClickListener {
    final ImagePagerActivity activity;

    ImagePagerCommentClickListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionClick();
        TCAgent.onEvent(activity.getApplicationContext(), "QDEvent_Picture_Preview_Comment");
    }
}
