/*
 * Shows a list of body items with header views before it and footer views after it, all in one
 * RecyclerView. Positions run in this order: headers, then body, then footers. getItemViewType
 * encodes a header row as -1000 plus its index and a footer row as -2000 plus its index, and
 * onCreateViewHolder decodes those types back into the stored views. Subclasses supply the body
 * through getBodyItemCount, getBodyItemViewType, createBodyViewHolder and bindBodyViewHolder,
 * which all work with body indexes that have the headers removed.
 */
package com.lorvelix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    AdapterItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;

    public static interface AdapterItemClickListener{
        public void onItemClick(View v, int position);
    }

    public static interface OnItemLongClickListener{
        void onItemLongClick(View v, int position);
    }

    /**
     * A null view is ignored, so every stored footer is non-null. No change is signalled to the
     * RecyclerView here.
     */
    public void addFooterView(View v) {
        if (null != v)
            footerViews.add(v);
    }

    private boolean isHeaderPosition(int position) {
        return (position >= -1000 && position < headerViews.size() - 1000);
    }

    private boolean isFooterPosition(int position) {
        return (position >= -2000 && position < footerViews.size() - 2000);
    }

    public abstract RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (isHeaderPosition(viewType)) {
            // Reverses the header encoding, so view type -999 gives index 1.
            int index = Math.abs(viewType + 1000);
            View headerView = headerViews.get(index);
            vh = new HeaderViewHolder(this, headerView);
        } else if (isFooterPosition(viewType)) {
            int index = Math.abs(viewType + 2000);
            View footerView = footerViews.get(index);
            vh = new FooterViewHolder(this, footerView);
        } else {
            vh = createBodyViewHolder(parent, viewType);
        }

        return vh;
    }

    public abstract void bindBodyViewHolder(RecyclerView.ViewHolder vh, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < headerViews.size()) {    // header
            setFullSpan(holder);
        } else if (position < headerViews.size() + getBodyItemCount()) {   // body
            bindBodyViewHolder(holder, position - headerViews.size());
            holder.itemView.setOnClickListener(new BaseRecyclerItemClickListener(this, holder));
            // The long-click listener reads the holder's layout position when the press happens,
            // and that position still counts the header rows.
            holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, holder));
        } else {    // footer
            setFullSpan(holder);
        }
    }


    /**
     * A header or footer row is made to cross every column only when it sits in a
     * StaggeredGridLayoutManager; in other layouts it is left as it is.
     */
    private void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sflp = (StaggeredGridLayoutManager.LayoutParams) lp;
            sflp.setFullSpan(true);
        }
    }

    public abstract int getBodyItemCount();

    @Override
    public int getItemCount() {
        return headerViews.size() + getBodyItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With two headers, five body items and one footer, positions 0 and 1 give -1000 and -999.
        // Positions 2 to 6 give the body types of indexes 0 to 4, and position 7 gives 7 - 2000 -
        // 2 - 5 = -2000.
        int viewType;
        if (position < headerViews.size()) {
            viewType = position - 1000;
        } else if (position < headerViews.size() + getBodyItemCount()) {
            viewType = getBodyItemViewType(position - headerViews.size());
        } else {
            viewType = position - 2000 - headerViews.size() - getBodyItemCount();
        }
        return viewType;
    }

    /**
     * By default each body row uses its own body index as its view type.
     */
    public int getBodyItemViewType(int position) {
        return position;
    }

    public void setOnItemClickListener(AdapterItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
