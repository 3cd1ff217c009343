/*
 * Shows a popup panel with a single horizontal row of camera filter or preset names. loadFilters
 * and selectFilter update filterNames and selectedIndex and then call notifyDataSetChanged, after
 * which FilterMenuAdapter redraws each row and highlights only the one at selectedIndex. A row
 * click goes through FilterMenuViewClickListener, which finds the row's adapter position and
 * passes it to itemClickListener to store and report.
 */
package com.lorvelix.ui.controller;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.model.CameraFilterManager;

import java.util.ArrayList;

public class StoryEditorController extends PopupPanel {

    protected FilterMenuAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Names shown in the list, in display order; while it is null the adapter reports zero items.
     */
    ArrayList<String> filterNames;

    AdapterView.OnItemClickListener itemClickListener = new FilterMenuItemClickListener(this);

    public RecyclerView recyclerView;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View ret = inflater.inflate(R.layout.layout_camera_sence_filter_menu, container, false);
        recyclerView = (RecyclerView) ret.findViewById(R.id.rv);
        adapter = new FilterMenuAdapter();
        recyclerView.setAdapter(adapter);
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);
        return ret;
    }

    /**
     * Index into filterNames of the highlighted filter, or -1 when none is selected.
     */
    int selectedIndex = -1;
    private View.OnClickListener viewClickListener = new FilterMenuViewClickListener(this);


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                // Only a click on the panel's root view closes it; any other id falls through with
                // no action.
                if (view == parentView) {
                    dismiss();
                }
                break;
        }
    }


    protected class FilterMenuAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((StoryEditorController.FilterViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return filterNames == null ? 0 : filterNames.size();
        }

        public void bindItem(FilterViewHolder item, int index) {
            // Skips a bind for a position past the current list, e.g. index 5 when only 3 names
            // are loaded.
            if (filterNames == null || filterNames.size() <= index) {
                return;
            }

            String filterName = filterNames.get(index);
            item.icon.setImageResource(CameraFilterManager.getInstance().getFilterIcon(filterName));
            item.nameText.setText(filterName);

            // Both branches set the frame and label state, because recycled holders may still
            // carry another row's highlight.
            if (selectedIndex == index) {
                item.frame.setBackgroundResource(R.drawable.camera_filter_selected);
                item.nameText.setSelected(true);
            } else {
                item.frame.setBackgroundDrawable(null);
                item.nameText.setSelected(false);
            }
        }

        public FilterViewHolder createItemHolder(ViewGroup parent, int viewType) {
            FilterViewHolder holder = new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_base_filter, parent, false));
            // All rows share one listener, which looks up the row's position at click time, so
            // positions stay right after the list changes.
            holder.itemView.setOnClickListener(viewClickListener);
            return holder;
        }
    }


    public void loadFilters(int type) {
        ArrayList<String> previousNames = filterNames;
        // Type 1 loads the filter names; every other value loads the preset names.
        if (type == 1) {
            filterNames = CameraFilterManager.getInstance().getFilterNames();
        } else {
            filterNames = CameraFilterManager.getInstance().getPresetNames();
        }

        // The selection survives only when the new list equals the old one element by element; a
        // null list or any change resets it to -1 so an old index cannot highlight the wrong row.
        if (filterNames == null || !filterNames.equals(previousNames)) {
            selectedIndex = -1;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void selectFilter(String filterName) {
        if (filterName == null || filterNames == null) {
            return;
        }

        // An unknown name (indexOf gives -1) leaves the selection unchanged, though the list is
        // still redrawn.
        int selIdx = filterNames.indexOf(filterName);

        if (selIdx >= 0) {
            selectedIndex = selIdx;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public View frame;

        public TextView nameText;

        public FilterViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            frame = itemView.findViewById(R.id.view_frame);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

}
