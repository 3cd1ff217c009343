/*
 * Click handler for BaseSelectBuddyDialog that dismisses the dialog only for the left action-bar
 * button; clicks from any other view are ignored.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

import com.lorvelix.campus.R;

class DialogCloseClickListener implements View.OnClickListener {
    final BaseSelectBuddyDialog dialog;

    DialogCloseClickListener(BaseSelectBuddyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imbtn_actionbar_left:
                this.dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
