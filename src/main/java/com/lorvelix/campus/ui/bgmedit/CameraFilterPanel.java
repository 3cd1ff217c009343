/*
 * Shows a bottom menu with two tabs of camera filters, each a single horizontal row with one
 * highlighted item. loadFilters must run before the tabs are built, because createTabs only
 * attaches adapters when the name lists exist. selectFilter highlights a name in both lists at
 * once. If the panel's content view is missing, selectFilter stores a SelectFilterTask, which
 * createTabs runs once the adapters exist. Taps go through FilterClickListener, which keeps a
 * highlight in at most one list and reports the chosen name to selectListener.
 */
package com.lorvelix.campus.ui.bgmedit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.model.CameraFilterManager;
import com.lorvelix.ui.controller.PopupPanel;

import java.util.ArrayList;
import java.util.List;

public class CameraFilterPanel extends BottomPageMenu {
    /**
     * Holds at most one deferred selection, so a second selectFilter call before the views exist
     * replaces the first.
     */
    private Runnable pendingAction;
    /**
     * Backs the first tab and otherAdapter the second. Both stay null until createTabs runs after
     * loadFilters, and FilterClickListener reaches both through the panel.
     */
    FilterAdapter filterAdapter;
    FilterAdapter otherAdapter;

    public PopupPanel.SelectListener selectListener;

    public CameraFilterPanel(Context context, ViewGroup container) {
        super(context, container);
    }

    /**
     * All three lists are filled together by loadFilters and stay null before it runs.
     */
    private ArrayList<String> primaryNames;
    private ArrayList<String> otherNames;
    private ArrayList<String> commonNames;

    @Override
    protected ArrayList<TabItem> createTabs(ViewGroup owner) {
        // The same layout is inflated twice, and each copy supplies its own RecyclerView under
        // R.id.rv.
        View commonPanel = LayoutInflater.from(context).inflate(R.layout.layout_camera_sence_filter_menu, owner, false);
        View otherPanel = LayoutInflater.from(context).inflate(R.layout.layout_camera_sence_filter_menu, owner, false);

        RecyclerView commonRv = (RecyclerView) commonPanel.findViewById(R.id.rv);
        RecyclerView otherRv = (RecyclerView) otherPanel.findViewById(R.id.rv);

        // If loadFilters has not run, both tabs still appear, but their RecyclerViews get no
        // adapter and show nothing.
        if (primaryNames != null && otherNames != null) {
            filterAdapter = new FilterAdapter(commonNames, commonRv);
            commonRv.setAdapter(filterAdapter);
            otherAdapter = new FilterAdapter(otherNames, otherRv);
            otherRv.setAdapter(otherAdapter);
            // apply a selection requested before the views existed
            if (pendingAction != null) {
                pendingAction.run();
            }
        }
        ArrayList<TabItem> items = new ArrayList<>();
        TabItem ti = new TabItem();
        ti.label = "常用";
        ti.view = commonPanel;
        items.add(ti);

        ti = new TabItem();
        ti.label = "其他";
        ti.view = otherPanel;
        items.add(ti);
        return items;
    }

    /**
     * A type of 1 takes getFilterNames and any other value takes getPresetNames. The display and
     * effect lists are loaded either way.
     */
    public void loadFilters(int type) {
        if (type == 1)
            primaryNames = CameraFilterManager.getInstance().getFilterNames();
        else
            primaryNames = CameraFilterManager.getInstance().getPresetNames();
        commonNames = CameraFilterManager.getInstance().getDisplayNames();
        otherNames = CameraFilterManager.getInstance().getEffectNames();
    }

    /**
     * A null name is ignored. indexOf gives -1 for a name a list does not contain, so that list
     * shows no highlight, and a name present in both lists is highlighted in both.
     */
    public void selectFilter(String name) {
        if (name != null) {
            if (contentView != null) {
                filterAdapter.selectedPosition = filterAdapter.items.indexOf(name);
                otherAdapter.selectedPosition = otherAdapter.items.indexOf(name);
                filterAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
            } else {
                pendingAction = new SelectFilterTask(this, name);
            }
        }
    }

    protected class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {
        List<String> items;
        /**
         * One listener instance serves every item of this adapter and works out the tapped
         * position from the clicked view.
         */
        private View.OnClickListener clickListener = new FilterClickListener(this);
        RecyclerView recyclerView;
        /**
         * An int field starts at 0, so each list highlights its first item until a selection is
         * made. A value of -1 highlights none.
         */
        int selectedPosition;
        // owning panel, reached by the click listener
        final CameraFilterPanel panel = CameraFilterPanel.this;

        public FilterAdapter(List<String> data, RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            items = data;
            // One span laid out horizontally gives a single row that scrolls sideways.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            this.recyclerView.setLayoutManager(layoutManager);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public void bindItem(FilterViewHolder item, int pos) {
            // Skips binding when the position lies past the end of the list.
            if (items != null && items.size() > pos) {
                String name = items.get(pos);
                item.icon.setImageResource(CameraFilterManager.getInstance().getFilterIcon(name));
                item.nameView.setText(name);
                if (selectedPosition == pos) {
                    item.frame.setBackgroundResource(R.drawable.camera_filter_selected);
                    item.nameView.setSelected(true);
                } else {
                    // Recycled holders keep the background from their last binding, so a holder
                    // that is not selected must be cleared here.
                    item.frame.setBackgroundDrawable(null);
                    item.nameView.setSelected(false);
                }
            }
        }

        public FilterViewHolder createItemHolder(ViewGroup parent, int type) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_base_filter, parent, false);
            FilterViewHolder holder = new FilterViewHolder(v);
            holder.itemView.setOnClickListener(clickListener);
            return holder;
        }
    }

    private class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public View frame;
        public TextView nameView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            frame = itemView.findViewById(R.id.view_frame);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

}
