/*
 * When the pull-to-refresh layout reports completion, it reloads the collect list by calling
 * refresh(true).
 */
package com.lorvelix.story.ui.activity;

import com.lorvelix.ui.refresh.CompleteListener;

class StoryCollectRefreshListener implements CompleteListener {
 final StoryCollectActivity activity;
 StoryCollectRefreshListener(StoryCollectActivity activity) {
  this.activity = activity;
 }

 @Override
 public void onComplete() {
  activity.refresh(true);
 }
}
