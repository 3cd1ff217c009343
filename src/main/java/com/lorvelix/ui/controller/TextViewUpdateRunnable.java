/*
 * Starts editing the given TextView through the owner's beginEdit when run, so the call can be
 * posted instead of made directly.
 */
package com.lorvelix.ui.controller;

import android.widget.TextView;

class TextViewUpdateRunnable implements Runnable {
    final StoryPasterController owner;
    final TextView view;

    TextViewUpdateRunnable(StoryPasterController owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.beginEdit(view);
    }
}
