/*
 * Loads the load_star_drop animation into the layout's loading view and plays it once.
 */
package com.lorvelix.ui.refresh;

import android.graphics.drawable.AnimationDrawable;

import com.lorvelix.campus.R;

class StartAnimationRunnable implements Runnable {
    final QDPullToRefreshLayout layout;

    StartAnimationRunnable(QDPullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.loadingView.setImageResource(R.anim.load_star_drop);
        // The cast requires the resource to inflate to an AnimationDrawable. setOneShot(true) then
        // makes it stop on its last frame instead of looping.
        AnimationDrawable drawable = (AnimationDrawable) layout.loadingView.getDrawable();
        layout.loadingView.setImageDrawable(drawable);
        drawable.setOneShot(true);
        layout.loadingView.setImageDrawable(drawable);
        drawable.start();
    }
}
