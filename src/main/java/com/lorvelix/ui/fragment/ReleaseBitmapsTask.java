/*
 * Runnable that makes the fragment's topBar and bottomBar visible again through ViewUtils.show and
 * touches nothing else.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.ui.tools.ViewUtils;

class ReleaseBitmapsTask implements Runnable {
    final UGCCameraFragment fragment;

    ReleaseBitmapsTask(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void run() {
        ViewUtils.show(fragment.topBar);
        ViewUtils.show(fragment.bottomBar);
    }
}
