/*
 * Runnable that, once the paster list adapter exists, notifies it of data changes and refreshes
 * the index views; before that it does nothing.
 */
package com.lorvelix.ui.fragment;

class RefreshAdapterTask implements Runnable {
    final UGCPasterListFragment fragment;

    RefreshAdapterTask(final UGCPasterListFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
            fragment.refreshIndexViews();
        }
    }
}
