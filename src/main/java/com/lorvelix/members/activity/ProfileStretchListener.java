/*
 * Stretches the profile header as the refresh layout is pulled. For each pull gap it marks the
 * header as shown when progress is positive, zooms the background image, and moves fadeView down
 * by the same gap.
 */
package com.lorvelix.members.activity;

import android.graphics.Matrix;

import com.lorvelix.ui.refresh.QDPullToRefreshLayout;

class ProfileStretchListener implements QDPullToRefreshLayout.PullGapListener {
    final ProfileActivity activity;

    ProfileStretchListener(ProfileActivity act) {
        activity = act;
    }

    @Override
    public void onPullGap(float progress) {
        activity.headerShown = progress > 0;
        Matrix transformMatrix = new Matrix();
        // The scale grows with the gap and is already above 1 at zero: progress 0 gives 1.01, and
        // progress 90 gives 1.1. The pivot is (screenWidth/2, screenWidth/2), using integer
        // halves.
        float scale = 1 + (10 + progress) / 1000f;
        transformMatrix.postScale(scale, scale, activity.screenWidth / 2, activity.screenWidth / 2);
        activity.profileBg.setImageMatrix(transformMatrix);
        // A zero initialTopMargin clears contentParams, so this listener stops moving fadeView
        // unless contentParams is set again. Otherwise topMargin becomes the initial margin plus
        // the gap, truncated: 40 + 12.7 gives 52.
        if (activity.initialTopMargin == 0) {
            activity.contentParams = null;
        } else if (activity.contentParams != null) {
            activity.contentParams.topMargin = (int) (activity.initialTopMargin + progress);
            activity.fadeView.setLayoutParams(activity.contentParams);
        }
    }
}
