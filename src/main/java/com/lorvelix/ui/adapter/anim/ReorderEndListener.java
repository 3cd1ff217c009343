/*
 * Cleans up after the reorder animation: it disables the list view while the animation runs, then
 * restores the hover view, drops the hover cell, re-enables the list and redraws it.
 */
package com.lorvelix.ui.adapter.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/*  This class is responsible for cleaning up the re-order animation */
class ReorderEndListener extends AnimatorListenerAdapter {
    final DynamicListView listView;
    final View hoverView;

    ReorderEndListener(DynamicListView lv, View hv) {
        listView = lv;
        hoverView = hv;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        listView.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // -1L is the same "no item" value that DynamicScrollListener checks for mobileItemId.
        listView.aboveItemId = -1L;
        listView.mobileItemId = -1L;
        listView.belowItemId = -1L;
        hoverView.setVisibility(View.VISIBLE);

        listView.hoverCell = null;
        listView.setEnabled(true);
        listView.invalidate();
    }
}
