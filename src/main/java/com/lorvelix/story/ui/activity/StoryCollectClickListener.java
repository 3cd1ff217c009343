/*
 * A click on the view with id title_bar scrolls the collect list back to its top. Clicks on any
 * other view do nothing.
 */
package com.lorvelix.story.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;

class StoryCollectClickListener implements View.OnClickListener {
 final StoryCollectActivity activity;
 StoryCollectClickListener(StoryCollectActivity activity) {
  this.activity = activity;
 }
 @Override
 public void onClick(View v) {
  switch ((v.getId())) {
   case R.id.title_bar:
    activity.scrollToTop();
    break;
  }
 }
}
