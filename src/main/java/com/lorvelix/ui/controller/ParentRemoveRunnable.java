/*
 * Removes the paster that contains the owner's pending POI view by passing that view's parent to
 * removePaster. Does nothing when no POI view is pending.
 */
package com.lorvelix.ui.controller;

import android.view.View;

class ParentRemoveRunnable implements Runnable {

    final StoryPasterController owner;

    ParentRemoveRunnable(StoryPasterController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.pendingPoiView != null) {
            View vp = (View) owner.pendingPoiView.getParent();
            owner.removePaster(vp);
        }
    }
}
