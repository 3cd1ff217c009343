/*
 * Ends text editing through the owner's finishEdit on any click of the view it is attached to.
 */
package com.lorvelix.ui.controller;

import android.view.View;

class ClickDismissListener implements View.OnClickListener {
    final StoryPasterController owner;

    ClickDismissListener(StoryPasterController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finishEdit();
    }
}
