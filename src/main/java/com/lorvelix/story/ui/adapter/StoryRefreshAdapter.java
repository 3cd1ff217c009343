/*
 * Story adapter variant whose item list holds only campus stories. buildItemList clears items and
 * refills them from campusStories, dropping any other entries.
 */
package com.lorvelix.story.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StoryRefreshAdapter extends StoryAdapter {
    public StoryRefreshAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    @Override
    public void buildItemList() {
        items.clear();
        items.addAll(campusStories);
    }
}
