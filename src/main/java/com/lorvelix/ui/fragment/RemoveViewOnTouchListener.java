/*
 * Touch listener that removes the given child from its container on a touch event. It returns
 * false, so the touch is not consumed and the touched view's other handling still receives it.
 */
package com.lorvelix.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class RemoveViewOnTouchListener implements View.OnTouchListener {
    final UGCCameraFragment fragment;
    final ViewGroup container;
    final View child;

    RemoveViewOnTouchListener(final UGCCameraFragment owner, final ViewGroup container, final View child) {
        this.fragment = owner;
        this.container = container;
        this.child = child;
    }


    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        container.removeView(child);
        return false;
    }
}
