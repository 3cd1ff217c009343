/*
 * Handles the stranger options dialog. The position follows the order of the labels that
 * StrangerEventCallback put in the list: 0 clears the session and 1 deletes history, and both
 * close the dialog.
 */
package com.lorvelix.chat.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final StrangerEventCallback parentCallback;

    ItemClickListener(StrangerEventCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent , View view, int position, long id) {
        // Any other position is ignored and leaves the dialog open.
        switch (position) {
            case 0:
                parentCallback.activity.strangerHelper.clearSession();
                parentCallback.activity.listDialog.dismiss();
                break;

            case 1:
                parentCallback.activity.strangerHelper.deleteHistory();
                parentCallback.activity.listDialog.dismiss();
                break;
        }
    }
}
