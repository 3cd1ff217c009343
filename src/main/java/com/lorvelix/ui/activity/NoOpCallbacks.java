package com.lorvelix.ui.activity;

import com.lorvelix.ui.controller.PasterController2;

/**
 * Both edit callbacks have empty bodies, for when paster edit start and end need no reaction.
 */
class NoOpCallbacks implements PasterController2.EditCallback {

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
