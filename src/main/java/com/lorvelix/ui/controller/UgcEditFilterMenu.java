/*
 * Extends the filter popup with a second tab listing six fixed beauty levels. Both tabs share one
 * RecyclerView: tapping a tab slides the indicator bar and swaps in that tab's adapter and layout
 * manager. Beauty rows send their clicks to an ItemClickForwarder, and
 * BeautyFilterItemClickListener, held in beautyItemClickListener, writes selectedBeauty directly;
 * setSelectedBeauty sets it from outside.
 */
package com.lorvelix.ui.controller;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorvelix.campus.R;
import com.lorvelix.ui.adapter.holder.BaseMessageViewHolder;
import com.lorvelix.ui.adapter.MessageAdapter.SceneFilterViewHolder;

public class UgcEditFilterMenu extends StoryEditorController {
    BaseMessageViewHolder filterTab;
    BaseMessageViewHolder senceTab;

    BeautyFilterAdapter beautyAdapter;
    private RecyclerView.LayoutManager beautyLayoutManager;

    View tabIndicator;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View ret = inflater.inflate(R.layout.layout_ugc_edit_filter_menu, container, false);
        beautyLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);

        recyclerView = (RecyclerView) ret.findViewById(R.id.rv);
        beautyAdapter = new BeautyFilterAdapter();
        adapter = new FilterMenuAdapter();

        filterTab = new BaseMessageViewHolder(ret.findViewById(R.id.layout_filter) );
        senceTab = new BaseMessageViewHolder(ret.findViewById(R.id.layout_sence));

        filterTab.itemView.setOnClickListener(this);
        senceTab.itemView.setOnClickListener(this);

        tabIndicator = ret.findViewById(R.id.iv_bar);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        filterTab.iconView.setVisibility(View.GONE);
        senceTab.iconView.setVisibility(View.GONE);

        // The layout_filter tab is the one that switches to the beauty list in onClick;
        // layout_sence switches back to the filter names.
        filterTab.titleText.setText("美颜");
        senceTab.titleText.setText("滤镜");
        // A title's selected state marks the active tab; onClick reads it to ignore a tap on the
        // tab already shown.
        filterTab.titleText.setSelected(false);
        senceTab.titleText.setSelected(true);
        return ret;
    }

    /**
     * Sets the highlighted level without reporting it; it may be called before createView, since
     * the redraw is skipped while beautyAdapter is null.
     */
    public void setSelectedBeauty(int beauty) {
        selectedBeauty = beauty;

        if (beautyAdapter != null) {
            beautyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_sence:
                if (senceTab.titleText.isSelected()) {
                    return;
                }
                // The tab is disabled while the slide runs, and the view is handed to the end
                // listener.
                view.setEnabled(false);

                // Animates from getX() back to getLeft(), which is the bar with no translation;
                // e.g. an x of 180 with a left of 0 animates from 180 to 0.
                ValueAnimator va = ValueAnimator.ofFloat(tabIndicator.getX(), tabIndicator.getLeft());
                va.addUpdateListener(new TabSlideUpdater(this));
                va.addListener(new TabSlideSelectEndListener(this, view));
                va.setDuration(200);
                va.start();

                recyclerView.stopScroll();
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                break;

            case R.id.layout_filter:
                if (filterTab.titleText.isSelected()) {
                    return;
                }
                view.setEnabled(false);

                // Slides the indicator one bar width to the right of where it is, e.g. from 0 to
                // 180 for a 180-pixel bar.
                va = ValueAnimator.ofFloat(tabIndicator.getX(), tabIndicator.getX() + tabIndicator.getWidth());
                va.addUpdateListener(new TabSlideBackUpdater(this));
                va.addListener(new TabSlideReverseEndListener(this, view));

                recyclerView.stopScroll();
                va.setDuration(200);
                va.start();

                recyclerView.setLayoutManager(beautyLayoutManager);
                recyclerView.setAdapter(beautyAdapter);
                break;
            default:
                // Other clicks, such as on the panel root, use the parent's handling, which
                // dismisses the panel.
                super.onClick(view);
                break;
        }
    }


    /**
     * Index of the highlighted beauty level, or -1 when none is chosen.
     */
    int selectedBeauty = -1;
    protected AdapterView.OnItemClickListener beautyItemClickListener = new BeautyFilterItemClickListener(UgcEditFilterMenu.this);

    class BeautyFilterAdapter extends RecyclerView.Adapter {
        /**
         * beautyIcons and beautyNames are parallel arrays indexed by beauty level; getItemCount
         * uses only the icon array, so both must keep the same length (six).
         */
        private int[] beautyIcons = {
                R.drawable.beauty_filter_origin,
                R.drawable.beauty_filter_slight,
                R.drawable.beauty_filter_natural,
                R.drawable.beauty_filter_white,
                R.drawable.beauty_filter_baby,
                R.drawable.beauty_filter_obscure};

        private String[] beautyNames = {
                "纯天然",
                "轻微",
                "自然",
                "亮白",
                "婴儿",
                "朦胧"
        };

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindBeauty((SceneFilterViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createBeautyHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return beautyIcons.length;
        }

        public void bindBeauty(SceneFilterViewHolder item, int index) {
            // Scene-filter rows have tag, status and mask views that the beauty list does not use,
            // so they are hidden on every bind.
            item.tagView.setVisibility(View.GONE);
            item.statusView.setVisibility(View.GONE);

            item.nameText.setText(beautyNames[index]);
            item.maskView.setVisibility(View.GONE);

            item.iconImage.setImageResource(beautyIcons[index]);



            // Only the row equal to selectedBeauty shows its selected view; the others are reset,
            // because holders are recycled.
            if (index != selectedBeauty) {
                item.selectedView.setVisibility(View.GONE);
            } else {
            item.selectedView.setVisibility(View.VISIBLE);
            }
        }

        public SceneFilterViewHolder createBeautyHolder(ViewGroup parent, int viewType) {
            SceneFilterViewHolder holder = new SceneFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_sence_filter, parent, false));
            holder.itemView.setOnClickListener(beautyViewClickListener);
            return holder;
        }
    }

    private View.OnClickListener beautyViewClickListener = new ItemClickForwarder(UgcEditFilterMenu.this);
}
