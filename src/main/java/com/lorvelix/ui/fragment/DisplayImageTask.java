/*
 * Runnable that asks the shared Universal Image Loader instance to display the owner's defaultUrl,
 * passing the owner itself as the display target argument.
 */
package com.lorvelix.ui.fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

class DisplayImageTask implements Runnable {
    final UGCPasterListFragment.StateIconLoader owner;

    DisplayImageTask(final UGCPasterListFragment.StateIconLoader owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        ImageLoader.getInstance().displayImage(owner.defaultUrl, owner);
    }
}
