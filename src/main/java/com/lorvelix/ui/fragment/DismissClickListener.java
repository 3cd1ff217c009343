/*
 * Click listener that dismisses the owning UGCPasterListFragment itself whenever the view it is
 * attached to is clicked.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final UGCPasterListFragment fragment;

    DismissClickListener(final UGCPasterListFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void onClick(final View v) {
        fragment.dismiss();
    }
}
