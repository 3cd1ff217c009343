/*
 * Handles long clicks on classmate rows. Only in mode 2 does it open a list dialog, titled with
 * the user's name, with one ignore entry that IgnoreMenuClickListener handles. In any other mode
 * it returns false, so the long press is not consumed.
 */
package com.lorvelix.members.adapter;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.ui.view.DialogUtils;

import java.util.ArrayList;

class ItemLongClickListener implements View.OnLongClickListener {
    final ClassmatesAdapter owner;
    final UserInfo info;
    final int position;

    ItemLongClickListener(ClassmatesAdapter owner, UserInfo info, int position) {
        this.owner = owner;
        this.info = info;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.mode == 2) {
            // The one-item menu is built once per adapter and reused by later long clicks.
            if (owner.menuItems == null) {
                owner.menuItems = new ArrayList<>();
                owner.menuItems.add(owner.activity.getResources().getString(R.string.ignore));
            }
            // Each long click builds a new dialog and overwrites owner.listDialog.
            owner.listDialog = DialogUtils.generateListDialog(owner.activity, owner.menuItems, info.name, new IgnoreMenuClickListener(this));
            owner.listDialog.show();
            return true;
        }
        return false;
    }
}
