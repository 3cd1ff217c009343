/*
 * When a popup panel in the story editor closes, the edit controls are shown again.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.controller.PopupPanel;

class StoryEditCallback implements PopupPanel.DismissListener {

    final UGCEditStoryActivity activity;

    StoryEditCallback(UGCEditStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.showEditControls();
    }

}
