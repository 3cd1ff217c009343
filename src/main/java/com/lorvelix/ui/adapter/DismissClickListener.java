/*
 * Click handler that closes the adapter's limit dialog once it has been created; before that,
 * clicks do nothing.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final UGCSelectAdapter adapter;

    DismissClickListener(UGCSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.limitDialog != null) {
            adapter.limitDialog.dismiss();
        }
    }
}
