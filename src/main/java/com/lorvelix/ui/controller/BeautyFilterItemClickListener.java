/*
 * Records a tapped beauty level as the menu's selection, redraws the beauty list and reports the
 * index to the menu's result listener.
 */
package com.lorvelix.ui.controller;

import android.view.View;
import android.widget.AdapterView;

class BeautyFilterItemClickListener implements AdapterView.OnItemClickListener {
    final UgcEditFilterMenu owner;

    BeautyFilterItemClickListener(UgcEditFilterMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // A tap on the level already selected is ignored, so no duplicate result is sent.
        if (owner.selectedBeauty == position) {
            return;
        }
        owner.selectedBeauty = position;
        owner.beautyAdapter.notifyDataSetChanged();

        if (owner.selectListener != null) {
            // type 3: beauty level chosen by index
            owner.selectListener.onResult(3, "" + position, -1);
        }
    }
}
