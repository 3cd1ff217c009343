/*
 * Toggles a filter in or out of the dialog's selection when its grid cell is tapped, then brings
 * the select-all button, the delete button and the grid in line with the new selection.
 */
package com.lorvelix.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.network.http.data.result.Filter;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final FilterSettingDialog dialog;

    FilterItemClickListener(FilterSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Filter filter = dialog.adapter.getFilter(i);
        if (null != filter) {
            if (dialog.selectedFilters.contains(filter)) {
                dialog.selectedFilters.remove(filter);
                dialog.selectAllButton.setSelected(false);
                dialog.selectAllButton.setText("全选");
            } else {
                dialog.selectedFilters.add(filter);
                // Select-all turns on only when the selection grows to the full count, e.g.
                // marking the 5th of 5 filters; removing any one filter turns it off in the branch
                // above.
                if (dialog.selectedFilters.size() == dialog.adapter.getCount()) {
                    dialog.selectAllButton.setSelected(true);
                    dialog.selectAllButton.setText("取消全选");
                }
            }
        }
        dialog.updateDeleteButton();
        dialog.adapter.notifyDataSetChanged();
    }
}
