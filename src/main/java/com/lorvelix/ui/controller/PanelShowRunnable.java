/*
 * Opens the soft keyboard for the owner's edit text when run, so the call can be posted for later.
 */
package com.lorvelix.ui.controller;

import com.lorvelix.ui.tools.SoftInputUtils;

class PanelShowRunnable implements Runnable {

    final StoryPasterController owner;

    PanelShowRunnable(StoryPasterController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SoftInputUtils.showKeyboard(owner.editText);
    }
}
