/*
 * Opens StoryWebViewActivity, passing the holder's context and the text of the StoryFlagContent
 * captured at bind time. SchoolViewHolder attaches this listener only when that text is non-empty.
 */
package com.lorvelix.story.ui.adapter.holder;

import android.view.View;

import com.lorvelix.story.model.StoryFlagContent;
import com.lorvelix.ui.activity.StoryWebViewActivity;

class SchoolClickListener implements View.OnClickListener {

    final SchoolViewHolder holder;
    final StoryFlagContent school;

    SchoolClickListener(SchoolViewHolder holder, StoryFlagContent school) {
        this.holder = holder;
        this.school = school;
    }

    @Override
    public void onClick(View v) {
        StoryWebViewActivity.open(holder.context, school.text);
    }
}
