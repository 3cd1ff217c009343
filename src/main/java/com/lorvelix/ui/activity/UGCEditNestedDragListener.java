/*
 * Writes a value picked in the destroy-time dialog to the edit activity's destroyTime and passes
 * it to setLimitTime, without starting any send.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.UGCSelectTimeDialog;
import com.lorvelix.utils.LogUtils;

class UGCEditNestedDragListener implements UGCSelectTimeDialog.OnDragListener {
    final UGCEditClickListener owner;

    UGCEditNestedDragListener(UGCEditClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDrag(int value) {
        LogUtils.log("WLTest", "select value:" + value);
        owner.owner.destroyTime = value;
        owner.owner.setLimitTime(owner.owner.destroyTime);
    }
}
