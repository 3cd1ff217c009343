/*
 * Stores the tapped place name as the dialog's selection and closes the dialog; callers read the
 * name through getSelectedPoi.
 */
package com.lorvelix.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final PoiSelectDialog owner;

    PoiItemClickListener(PoiSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // set selected places
        owner.selectedPoi = owner.poiNames.get(position);
        owner.dismiss();
    }
}
