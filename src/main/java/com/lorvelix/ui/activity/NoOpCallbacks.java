/*
 * Paster edit callback for the story editor whose start and end notifications do nothing; it holds
 * the activity without using it.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.controller.StoryPasterController;

class NoOpCallbacks implements StoryPasterController.EditCallback {

    final UGCEditStoryActivity activity;

    NoOpCallbacks(UGCEditStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditStart() {
        //nop
    }

    @Override
    public void onEditEnd() {
        //nop
    }

}
