/*
 * Holds a SelectPicQualityFragment reference, but onClick has an empty body, so clicks have no
 * effect.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

class SelectPicQualityClickListener implements View.OnClickListener {
    final SelectPicQualityFragment fragment;

    SelectPicQualityClickListener(SelectPicQualityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
