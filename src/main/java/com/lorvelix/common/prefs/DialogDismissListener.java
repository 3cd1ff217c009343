/*
 * When clicked, closes the handler's error dialog, reaching it through the ChannelInfoCallback
 * that created it.
 */
package com.lorvelix.common.prefs;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ChannelInfoCallback owner;

    DialogDismissListener(ChannelInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.dialog.dismiss();
    }
}
