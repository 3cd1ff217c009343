/*
 * Closes the QR code dialog held by MeFragment and drops the reference, so the fragment no longer
 * keeps the closed dialog.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class DismissPopupClickListener implements android.view.View.OnClickListener {
    final MeFragment fragment;

    DismissPopupClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.qrcodeDialog.dismiss();
        fragment.qrcodeDialog = null;
    }
}
