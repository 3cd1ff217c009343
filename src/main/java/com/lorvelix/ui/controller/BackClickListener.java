/*
 * Click handler that closes its dynamic view controller by calling hide() on it, whichever view
 * was clicked.
 */
package com.lorvelix.ui.controller;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AbsDynamicViewController host;

    BackClickListener(AbsDynamicViewController controller) {
        host = controller;
    }

    @Override
    public void onClick(View view) {
        host.hide();
    }
}
