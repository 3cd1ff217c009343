/*
 * Closes GifStubView's send dialog on any click of the view it is attached to.
 */
package com.lorvelix.chat.ui.view;

import android.view.View;

class GifDismissListener implements View.OnClickListener {

    final GifStubView owner;

    GifDismissListener(GifStubView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sendDialog.dismiss();
    }

}
