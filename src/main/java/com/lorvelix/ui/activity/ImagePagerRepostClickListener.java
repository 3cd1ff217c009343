/*
 * Repost button in the image pager: calls transmitPage on the activity, then records an analytics
 * event through TCAgent with the application context.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.tendcloud.tenddata.TCAgent;

class ImagePagerRepostClickListener implements View.OnClickListener {
    final ImagePagerActivity activity;

    ImagePagerRepostClickListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.transmitPage();
        TCAgent.onEvent(activity.getApplicationContext(), "QDEvent_Picture_Preview_Repost");
    }
}
