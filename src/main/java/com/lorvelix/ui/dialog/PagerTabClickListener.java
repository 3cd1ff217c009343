/*
 * Handles the tab strip of BasePasterListDialog. Close dismisses, and any other view selects the
 * page at that view's child index in tabContainer, so tabs must be direct children in page order.
 */
package com.lorvelix.ui.dialog;

import android.view.View;

import com.lorvelix.campus.R;

class PagerTabClickListener implements View.OnClickListener {
    final BasePasterListDialog dialog;

    PagerTabClickListener(BasePasterListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_close) {
            dialog.dismiss();
        } else {
            dialog.pager.setCurrentItem(dialog.tabContainer.indexOfChild(view));
        }
    }
}
