/*
 * Opens the mailbox context menu for the long-pressed row and passes the row id as the list index.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class MailBoxItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final MessageFragment fragment;

    MailBoxItemLongClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        fragment.showMailBoxMenu((int) id);
        // Returning true consumes the long press, so the list does not also deliver a normal item
        // click.
        return true;
    }
}
