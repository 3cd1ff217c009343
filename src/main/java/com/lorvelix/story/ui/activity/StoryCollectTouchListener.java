/*
 * Consumes every touch on its view while the refresh layout is refreshing, which blocks
 * interaction until the refresh ends.
 */
package com.lorvelix.story.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class StoryCollectTouchListener implements View.OnTouchListener {
 final StoryCollectActivity activity;
 StoryCollectTouchListener(StoryCollectActivity activity) {
  this.activity = activity;
 }
 @Override
 public boolean onTouch(View v, MotionEvent event) {
  return activity.refreshLayout.isRefreshing();
 }
}
