/*
 * Result callback holding a flag fixed at construction. When the result arrives, it refreshes the
 * pause tip only if that flag was true and otherwise does nothing.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.common.task.ResultCallback;

class CameraToggleCallback implements ResultCallback<Void> {
    final UGCCameraFragment fragment;
    final boolean enabled;

    CameraToggleCallback(final UGCCameraFragment owner, final boolean enabled) {
        this.fragment = owner;
        this.enabled = enabled;
    }


    @Override
    public void onResult(final Void data) {
        if(enabled) {
            fragment.hidePauseTip.refresh();
        }
    }
}
