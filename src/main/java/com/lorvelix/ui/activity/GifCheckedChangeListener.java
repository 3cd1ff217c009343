/*
 * Passes each checked-state change of the bound compound button to the activity's updateLockTip
 * with the new state.
 */
package com.lorvelix.ui.activity;

import android.widget.CompoundButton;

class GifCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final GifAddLabelActivity activity;

    GifCheckedChangeListener(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.updateLockTip(checked);
    }
}
