/*
 * Click listener tied to StorySchoolFragment; onClick reads the clicked view's id and changes no
 * state.
 */
package com.lorvelix.story.ui.frament;

import android.view.View;

class SchoolClickListener implements View.OnClickListener {

    final StorySchoolFragment fragment;

    SchoolClickListener(StorySchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
