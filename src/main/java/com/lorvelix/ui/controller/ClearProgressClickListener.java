/*
 * On click, drops the menu's reference to its lock dialog without dismissing it, so lockDialog
 * reads null afterwards.
 */
package com.lorvelix.ui.controller;

import android.view.View;

class ClearProgressClickListener implements View.OnClickListener {
    final CameraFilterMenu owner;

    ClearProgressClickListener(CameraFilterMenu menu) {
        owner = menu;
    }

    @Override
    public void onClick(View view) {
        owner.lockDialog = null;
    }
}
