/*
 * Supplies the paster dialog's single, untitled tab.
 */
package com.lorvelix.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lorvelix.campus.R;

class PasterPageAdapter implements BasePasterListDialog.PasterTabSource {
    final PasterDialog dialog;

    PasterPageAdapter(PasterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getPageCount() {
        return 1;
    }

    @Override
    public String getTabTitle(int position) {
        return "";
    }

    @Override
    public View createPage(int position, ViewGroup root) {
        // The page is a four-column grid that shares the dialog's PasterAdapter, so an update from
        // PasterLoadCallback refreshes it. The grid is added to root at full size and is also
        // returned.
        GridView gridView = new GridView(root.getContext());
        gridView.setNumColumns(4);
        gridView.setAdapter(dialog.adapter);
        gridView.setOnItemClickListener(new PasterItemClickListener(this));
        gridView.setSelector(root.getContext().getResources().getDrawable(R.drawable.null_selector));
        root.addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return gridView;
    }
}
