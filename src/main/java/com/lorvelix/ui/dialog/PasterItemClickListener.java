/*
 * Forwards the URL of a tapped sticker cell to the paster dialog's listener and then closes the
 * dialog; with no listener set, the tap does nothing and the dialog stays open.
 */
package com.lorvelix.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class PasterItemClickListener implements AdapterView.OnItemClickListener {
    final PasterPageAdapter pageAdapter;

    PasterItemClickListener(PasterPageAdapter adapter) {
        pageAdapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        if (pageAdapter.dialog.listener != null) {
            String path = (String) adapterView.getAdapter().getItem(i);
            pageAdapter.dialog.listener.onPasterSelected(path);
            pageAdapter.dialog.dismiss();
        }
    }
}
