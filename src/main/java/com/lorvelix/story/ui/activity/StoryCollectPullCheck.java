/*
 * Allows pull-to-refresh only while the collect list's recycler view is at its top, so a pull that
 * starts mid-list does not begin a refresh.
 */
package com.lorvelix.story.ui.activity;

import android.view.View;

import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.utils.ScrollUtils;

class StoryCollectPullCheck implements QDPullToRefreshLayout.ViewEnableChecker {
 final StoryCollectActivity activity;
 StoryCollectPullCheck(StoryCollectActivity activity) {
  this.activity = activity;
 }
 @Override
 public boolean isViewEnabled(View view) {
  return ScrollUtils.isAtTop(activity.recyclerView);
 }
}
