/*
 * Maps export progress values onto the progress scale from 90 upward.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.controller.FilterControl;

class UGCVideoProgressCallback implements FilterControl.FloatCallback {
    final UGCVideoProcessTask owner;

    UGCVideoProgressCallback(UGCVideoProcessTask owner) {
        this.owner = owner;
    }

    /**
     * The float is truncated to int before the integer division by 10. For example, 55.7 gives 55
     * / 10 = 5, so 95 is reported, and 100 gives 100.
     */
    @Override
    public void onValue(float value) {
        // export progress fills the range from 90 upward
        owner.owner.updateProgress(((int) value) / 10 + 90);
    }
}
